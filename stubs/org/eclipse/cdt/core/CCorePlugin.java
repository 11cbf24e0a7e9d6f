/* Stand-in for Eclipse CDT. */
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class CCorePlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.core";

	private static final CCorePlugin DEFAULT = new CCorePlugin();

	public static CCorePlugin getDefault() {
		return DEFAULT;
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		return info == null ? null : () -> (ICConfigurationDescription[]) info.getManagedProject().getConfigurations();
	}

	/**
	 * Empty body, so nothing is stored, unlike CDT, which applies the description and may throw
	 * CoreException.
	 */
	public void setProjectDescription(IProject project, ICProjectDescription description, boolean force, IProgressMonitor monitor) {
	}
}
