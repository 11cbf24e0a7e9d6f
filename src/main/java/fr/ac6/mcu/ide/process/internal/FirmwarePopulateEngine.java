/*
 * Copies a firmware folder on disk into a project, or into a separate library project that the
 * project then references. Drivers is copied without its BSP folder, and then the BSP and
 * Utilities folders of each additional name are copied, each one found adding a USE_ symbol. While
 * copying, it records template files and whether a startup assembly file was seen. Callers read
 * these after a do... method to set symbols and exclusions.
 */
package fr.ac6.mcu.ide.process.internal;

import fr.ac6.mcu.ide.core.Board;
import fr.ac6.mcu.ide.core.Firmware;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/** Copies a firmware folder: Drivers/..., board parts in Drivers/BSP/NAME, Utilities/NAME */
public class FirmwarePopulateEngine {

	private final IProject project;
	private final Board board;
	private final List<String> additionals;
	private final String prefix;

	/**
	 * Where files go: the project itself, or the library project once static library mode creates
	 * it.
	 */
	private IProject target;
	private boolean nativeFirmware = false;
	private final List<String> extraSymbolList = new ArrayList<>();
	private final List<String> templates = new ArrayList<>();

	public FirmwarePopulateEngine(IProject project, Board board, Firmware.Type libType, List<String> additionals, String prefix) {
		this.project = project;
		this.target = project;
		this.board = board;
		this.additionals = additionals;
		this.prefix = prefix;
	}

	public void doRelyingOnInProjectLibraryMode(IProgressMonitor monitor, String location, ProjectUtilities.ProjectType type) throws CoreException {
		populate(location);
	}

	public void doRelyingOnStaticLibraryMode(IProgressMonitor monitor, String location, ProjectUtilities.ProjectType type) throws CoreException {
		// Creates or opens NAME_lib with the same prefix and MCU before copying into it.
		target = ProjectUtilities.createCProject(project.getName() + "_lib", prefix, board.getMcu(), monitor);
		populate(location);
		IProjectDescription description = project.getDescription();
		// Replaces any earlier references with the library project alone.
		description.setReferencedProjects(new IProject[] { target });
		project.setDescription(description, monitor);
	}

	/** Copy Drivers, then Drivers/BSP/NAME and Utilities/NAME for each additional name found */
	private void populate(String location) throws CoreException {
		// With no firmware location, nothing is copied and no symbol is added.
		if (location == null) {
			return;
		}
		copy(new File(location, "Drivers"), "Drivers");
		for (String name : additionals) {
			for (String path : new String[] { "Drivers/BSP/" + name, "Utilities/" + name }) {
				if (new File(location, path).exists()) {
					copy(new File(location, path), path);
					// One symbol per folder found: Nucleo gives USE_NUCLEO and my-lcd gives
					// USE_MY_LCD. A name with both folders adds its symbol twice.
					extraSymbolList.add("USE_" + name.toUpperCase().replaceAll("\\W", "_"));
				}
			}
		}
	}

	private void copy(File source, String path) throws CoreException {
		IFileStore destination = EFS.getLocalFileSystem().getStore(target.getLocation().append(path));
		// Drivers/BSP is skipped during the Drivers copy, so it receives only the boards asked
		// for. mkdir without EFS.SHALLOW creates it as a parent when a board folder is copied
		// later.
		if (source.isDirectory() && path.equals("Drivers/BSP") == false) {
			destination.mkdir(EFS.NONE, null);
			for (File f : source.listFiles()) {
				copy(f, path + "/" + f.getName());
			}
		} else if (source.isFile()) {
			// Copied on disk through EFS rather than the workspace; a path that is neither file
			// nor folder is ignored.
			EFS.getLocalFileSystem().fromLocalFile(source).copy(destination, EFS.NONE, null);
			if (path.endsWith("_template.c")) {
				templates.add(path);
			}
			// Stays true once any startup_*.s file has been copied.
			nativeFirmware |= source.getName().matches("startup_.*\\.s");
		}
	}

	/** @return the library project, null in project mode */
	public IProject getLibProject() {
		return target == project ? null : target;
	}

	public List<String> getExtraSymbolList() {
		return extraSymbolList;
	}

	public boolean isNativeFirmware() {
		return nativeFirmware;
	}

	/** @return for each project, the template files copied into it */
	public Map<IProject, List<String>> getExclude(IProject project, IProject libProject) {
		Map<IProject, List<String>> exclude = new HashMap<>();
		exclude.put(project, List.of());
		exclude.put(libProject, List.of());
		// Put last so the target's template list replaces the empty list put for the same project.
		// In project mode the project maps to the templates; in static mode the library does.
		exclude.put(target, templates);
		return exclude;
	}
}
