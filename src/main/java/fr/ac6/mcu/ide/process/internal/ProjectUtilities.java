/*
 * Creates or opens workspace projects: CDT managed projects with per-core configurations, and
 * projects placed on an existing firmware folder.
 */
package fr.ac6.mcu.ide.process.internal;

import fr.ac6.mcu.ide.build.BuildSetupUtilities;
import fr.ac6.mcu.ide.core.Core;
import fr.ac6.mcu.ide.core.Mcu;

import java.io.File;
import java.util.Arrays;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/** Creation of the workspace projects */
public class ProjectUtilities {

	public enum ProjectType {
		Executable
	}

	/** Create or open a CDT project, with Debug and Release configurations for each core */
	public static IProject createCProject(String name, String prefix, Mcu mcu, IProgressMonitor monitor) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// An existing project is reused and opened.
		if (project.exists() == false) {
			project.create(monitor);
		}
		project.open(monitor);
		// Configurations are added only when the project has no build info, so an existing CDT
		// project keeps its own.
		if (ManagedBuildManager.getBuildInfo(project) == null) {
			IManagedProject managedProject = ManagedBuildManager.createBuildInfo(project).getManagedProject();
			// A null or single-core MCU gives one null core and the configurations Debug and
			// Release. Cores CM7 and CM4 give Debug_CM7, Release_CM7, Debug_CM4 and Release_CM4.
			for (Core core : mcu == null || mcu.getListCores().isEmpty() ? Arrays.asList((Core) null) : mcu.getListCores()) {
				for (String kind : new String[] { "Debug", "Release" }) {
					IConfiguration config = managedProject.createConfiguration(null, core == null ? kind : kind + "_" + core.getShortCoreName());
					BuildSetupUtilities.setOption(config, "fr.ac6.managedbuild.option.gnu.cross.prefix", new String[] { prefix });
					if (core != null) {
						// Each core's configuration also records the MCU id and the core name.
						BuildSetupUtilities.setOption(config, "fr.ac6.managedbuild.option.gnu.cross.core", new String[] { mcu.getId(), core.getShortCoreName() });
					}
				}
			}
		}
		return project;
	}

	public static void createExternalFirmwareProject(String location, IProgressMonitor monitor) throws CoreException {
		File folder = new File(location).getAbsoluteFile();
		// The project is named after the folder's last segment and placed at the folder itself, so
		// its files stay there. create fails when a project of that name exists.
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(folder.getName());
		description.setLocation(new Path(folder.getPath()));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(folder.getName());
		project.create(description, monitor);
		project.open(monitor);
	}
}
