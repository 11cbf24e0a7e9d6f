/*
 * Writes a board header at inc/NAME.h in a project, defining BOARD_NAME and BOARD_MCU from the
 * board given at construction.
 */
package fr.ac6.mcu.ide.engine;

import fr.ac6.mcu.ide.core.Board;
import fr.ac6.mcu.ide.core.MCUIdeProjectTargetPartsManager;
import fr.ac6.mcu.utils.files.FileUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/** Generator of a board's parts in a project */
public class CustomBoardGenerator {

	private final Board board;

	public CustomBoardGenerator(Board board, MCUIdeProjectTargetPartsManager.BoardUsageType usageType) {
		this.board = board;
	}

	public void addCustomBoardToProject(IProject project) throws CoreException {
		// Goes through FileUtils.writeFile, so inc is created when missing and an existing header
		// makes the call fail.
		FileUtils.writeFile(project.getFile(new Path("inc/" + board.getName() + ".h")),
				"#pragma once\n\n#define BOARD_NAME \"%s\"\n#define BOARD_MCU \"%s\"\n".formatted(board.getName(), board.getMcuId()));
	}
}
