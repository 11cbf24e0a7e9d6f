/*
 * Creates and deletes project files through the workspace API, making parent folders as needed.
 */
package fr.ac6.mcu.utils.files;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/** Files utilities */
public class FileUtils {

	public static void removeFileInProject(IProject project, String fileName) throws CoreException {
		// The visitor returns true to descend, so every file with that name is deleted, in any
		// folder.
		project.accept(resource -> {
			if (resource.getType() == IResource.FILE && resource.getName().equals(fileName)) {
				resource.delete(true, null);
			}
			return true;
		});
	}

	/** Create the file through the workspace, its folders as needed */
	public static void writeFile(IFile file, String contents) throws CoreException {
		// Parents are made first because IFile.create fails under a missing folder; an existing
		// file also makes it fail.
		createFolders(file.getParent());
		file.create(new ByteArrayInputStream(contents.getBytes()), true, null);
	}

	private static void createFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && container.exists() == false) {
			// Recursing before creating makes the outermost missing folder first. A project or
			// root is not an IFolder, which ends the recursion.
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}
}
