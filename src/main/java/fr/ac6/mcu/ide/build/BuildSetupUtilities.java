/*
 * Edits the CDT build settings of a project. It sets tool chain options on every managed
 * configuration, adds exclusion patterns to source entries and saves them back through the project
 * description, and stores the indexer mode in project preferences. Options are looked up by
 * superclass id on each configuration's tool chain.
 */
package fr.ac6.mcu.ide.build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/** Build settings of a project */
public class BuildSetupUtilities {

	/**
	 * NewProjectExample prints this option's value for each configuration.
	 */
	public static final String SYMBOLS_OPTION = "fr.ac6.managedbuild.option.gnu.cross.symbols";

	/** Add each symbol not yet there to every configuration */
	public static void setSymbols(IProject project, List<String> symbols) {
		for (IConfiguration config : ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations()) {
			String[] values = config.getToolChain().getOptionBySuperClassId(SYMBOLS_OPTION).getBasicStringListValue();
			// Existing values come first and distinct keeps first occurrences, so [A, B] plus [B,
			// C] becomes [A, B, C].
			setOption(config, SYMBOLS_OPTION, Stream.concat(Arrays.stream(values), symbols.stream()).distinct().toArray(String[]::new));
		}
	}

	public static void setOption(IConfiguration config, String optionId, String[] values) {
		IToolChain toolchain = config.getToolChain();
		// The option is resolved on this configuration's own tool chain, and
		// ManagedBuildManager.setOption stores the values for that configuration.
		ManagedBuildManager.setOption(config, toolchain, toolchain.getOptionBySuperClassId(optionId), values);
	}

	/** Exclude each project-relative path from the source entry that holds it */
	public static void setExcludedPath(IProject project, List<String> paths) throws CoreException {
		ICProjectDescription description = CCorePlugin.getDefault().getProjectDescription(project);
		for (ICConfigurationDescription cconfigDesc : description.getConfigurations()) {
			ICSourceEntry[] entries = cconfigDesc.getSourceEntries();
			for (int i = 0; i < entries.length; i++) {
				// Entry values are workspace paths that start with the project name, so
				// /fw/Drivers becomes Drivers and /app_lib becomes an empty path that prefixes
				// every path.
				IPath entryPath = new Path(entries[i].getValue()).removeFirstSegments(1);
				List<IPath> patterns = new ArrayList<>(Arrays.asList(entries[i].getExclusionPatterns()));
				for (String path : paths) {
					if (entryPath.isPrefixOf(new Path(path))) {
						// Patterns are relative to their entry: Drivers/HAL/msp_template.c gives
						// HAL/msp_template.c under Drivers and stays whole under a project-root
						// entry. Earlier patterns are kept.
						patterns.add(new Path(path).removeFirstSegments(entryPath.segmentCount()));
					}
				}
				// A new entry with the same name and flags carries the extended patterns.
				entries[i] = new CSourceEntry(entries[i].getName(), patterns.toArray(new IPath[0]), entries[i].getFlags());
			}
			cconfigDesc.setSourceEntries(entries);
		}
		// The entries set on the configurations take effect only once the description is stored
		// here.
		CCorePlugin.getDefault().setProjectDescription(project, description, false, null);
	}

	public static void setIndexerMode(IProject project, int mode) throws CoreException {
		IEclipsePreferences preferences = new ProjectScope(project).getNode(CCorePlugin.PLUGIN_ID);
		// Stored under the CDT core node, which flush writes to
		// .settings/org.eclipse.cdt.core.prefs in the project; a store failure becomes a
		// CoreException.
		preferences.putInt("indexerMode", mode);
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			throw new CoreException(Status.error(e.getMessage(), e));
		}
	}
}
