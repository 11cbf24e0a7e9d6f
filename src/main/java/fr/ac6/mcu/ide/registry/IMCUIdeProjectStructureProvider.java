package fr.ac6.mcu.ide.registry;

import java.util.Collection;

import org.eclipse.core.resources.IProject;

/** Provider of a project's folder structure */
public interface IMCUIdeProjectStructureProvider {

	/** @return the project-relative folders to create, null for no opinion */
	Collection<String> getProjectDirectories(IProject project);
}
