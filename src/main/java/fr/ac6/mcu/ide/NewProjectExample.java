/*
 * Drives project creation without a UI. main boots an embedded Equinox framework on the given
 * workspace from the bundles on the class path, then calls run through the plug-in's own class
 * loader. run turns key=value arguments into CDT wizard page properties, creates the C project and
 * applies SetProjectStructureOperation. It then prints every project's files, references, source
 * entries and symbols, which the tests match against. start is also used by the test runner, so a
 * framework that is already running is reused.
 */
package fr.ac6.mcu.ide;

import fr.ac6.mcu.ide.build.BuildSetupUtilities;
import fr.ac6.mcu.ide.process.SetProjectStructureOperation;
import fr.ac6.mcu.ide.process.internal.ProjectUtilities;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.ui.wizards.MBSCustomPageManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;

/** Plays the CDT new project wizard: NewProjectExample WORKSPACE key=value... */
public class NewProjectExample {

	public static void main(String[] args) throws Exception {
		try {
			// run is reached by reflection through the plug-in bundle so that it links against the
			// classes the framework loads. The cast passes args as one argument instead of
			// spreading it as varargs.
			start(new File(args[0])).loadClass(NewProjectExample.class.getName()).getMethod("run", String[].class).invoke(null, (Object) args);
		} finally {
			// Shuts the framework down even when run throws.
			EclipseStarter.shutdown();
		}
	}

	public static Bundle start(File workspace) throws Exception {
		// A running framework is kept, so several test classes in one JVM share it and its
		// workspace.
		if (EclipseStarter.isRunning() == false) {
			String bundles = "";
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
				File file = new File(entry).getAbsoluteFile();
				if (file.isFile()) {
					try (JarFile jar = new JarFile(file)) {
						String name = jar.getManifest().getMainAttributes().getValue("Bundle-SymbolicName");
						// Jars that name a bundle, except the framework itself, are started; the
						// two matched core bundles start at level 2 and the others at the default
						// level.
						if (name != null && name.startsWith("org.eclipse.osgi") == false) {
							bundles += ",reference:" + file.toURI() + (name.matches("org.eclipse.(equinox.common|core.runtime)\\b.*") ? "@2:start" : "@start");
						}
					}
				} else if (new File(file, "META-INF/MANIFEST.MF").isFile()) {
					// A folder with a manifest is installed by reference but not started.
					bundles += ",reference:" + file.toURI();
				}
			}
			// substring(1) drops the leading comma, so at least one bundle must have been found.
			// ignoreApp starts no application and noShutdown keeps the framework up after startup.
			// Boot delegation for JUnit and Hamcrest lets test classes loaded by the bundle share
			// those classes with the runner.
			EclipseStarter.setInitialProperties(Map.of("osgi.bundles", bundles.substring(1), "osgi.instance.area", workspace.getAbsoluteFile().toURI().toString(),
					"osgi.configuration.area", new File(workspace.getAbsoluteFile(), ".metadata/.osgi").toURI().toString(), "osgi.clean", "true", "eclipse.ignoreApp", "true",
					"osgi.noShutdown", "true", "osgi.parentClassloader", "app", "org.osgi.framework.bootdelegation", "org.junit.*,junit.*,org.hamcrest.*"));
			EclipseStarter.startup(new String[0], null);
		}
		// get() throws when the plug-in bundle is not among those installed.
		return Arrays.stream(EclipseStarter.getSystemBundleContext().getBundles()).filter(b -> b.getSymbolicName().equals("fr.ac6.mcu.ide")).findFirst().get();
	}

	public static void run(String[] args) throws Exception {
		String page = "fr.ac6.mcu.ide.build.SetConfigWizardPage";
		// args[0] is the workspace, already used by main, so it is skipped.
		for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
			// Splitting at the first '=' keeps any later '=' in the value; an argument without '='
			// fails at property[1].
			String[] property = arg.split("=", 2);
			// Keys starting with cross or target go to the config page, and all others go to the
			// structure page.
			MBSCustomPageManager.addPageProperty(property[0].matches("cross.*|target.*") ? page : "fr.ac6.mcu.ide.build.SetProjectStructureWizardPage", property[0], property[1]);
		}
		// An unknown targetMcu id passes a null MCU and gives plain Debug and Release
		// configurations; an absent prefix is passed as null.
		ProjectUtilities.createCProject((String) MBSCustomPageManager.getPageProperty(page, "crossProjectName"), (String) MBSCustomPageManager.getPageProperty(page, "crossCommandPrefix"),
				MCUIdeResources.getInstance().getMcu((String) MBSCustomPageManager.getPageProperty(page, "targetMcu")), null);
		new SetProjectStructureOperation().run(new NullProgressMonitor());

		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			System.out.println("project " + project.getName());
			// The visitor returns true so every folder is entered and each file, metadata files
			// included, is printed by its project-relative path.
			project.accept(resource -> {
				if (resource.getType() == IResource.FILE) {
					System.out.println("  " + resource.getProjectRelativePath());
				}
				return true;
			});
			if (project.getReferencedProjects().length > 0) {
				System.out.println("  references: " + Arrays.stream(project.getReferencedProjects()).map(IProject::getName).toList());
			}
			ICProjectDescription description = CCorePlugin.getDefault().getProjectDescription(project);
			// A project without a CDT description, such as an imported firmware folder, prints
			// only its files.
			for (ICConfigurationDescription config : description == null ? new ICConfigurationDescription[0] : description.getConfigurations()) {
				// Entries are sorted so the output does not depend on their stored order.
				System.out.println("  " + config.getName() + " sources: " + Arrays.stream(config.getSourceEntries())
						.map(entry -> entry.getValue() + (entry.getExclusionPatterns().length == 0 ? "" : " excluding " + List.of(entry.getExclusionPatterns()))).sorted().toList());
				System.out.println("  " + config.getName() + " symbols: "
						+ List.of(ManagedBuildManager.getConfigurationForDescription(config).getToolChain().getOptionBySuperClassId(BuildSetupUtilities.SYMBOLS_OPTION).getBasicStringListValue()));
			}
		}
		// Full save of the workspace state before the framework stops.
		ResourcesPlugin.getWorkspace().save(true, null);
	}
}
