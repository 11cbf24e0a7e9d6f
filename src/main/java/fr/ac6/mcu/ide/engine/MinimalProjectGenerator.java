package fr.ac6.mcu.ide.engine;

import fr.ac6.mcu.ide.core.Board;
import fr.ac6.mcu.ide.core.Mcu;
import fr.ac6.mcu.utils.files.FileUtils;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/** Generator of a project's minimal files, in each core's folder for a multicore MCU */
public class MinimalProjectGenerator {

	public static void generateMinimal(IProject project, Board board) throws CoreException {
		generate(project, board, "");
	}

	public static void generateIncompletFirwareMinimal(IProject project, Board board) throws CoreException {
		generate(project, board, null);
	}

	/** Write the startup file, a src/main.c that includes the board header, and the linker script */
	public static void generateCustomMinimal(IProject project, Board board) throws CoreException {
		generate(project, board, "#include \"" + board.getName() + ".h\"\n\n");
		MCULinkerScriptGeneratorFactory.createLinkerScriptGenerator(project).generate(board);
	}

	/** Write the startup file, and src/main.c after its header unless null */
	private static void generate(IProject project, Board board, String mainHeader) throws CoreException {
		Mcu mcu = board.getMcu();
		for (IContainer folder : mcu.getListCores().isEmpty() ? List.of(project) : mcu.getListCores().stream().map(core -> project.getFolder(core.getShortCoreName())).toList()) {
			if (mainHeader != null) {
				FileUtils.writeFile(folder.getFile(new Path("src/main.c")), mainHeader + "int main(void)\n{\n\tfor (;;) {\n\t}\n}\n");
			}
			FileUtils.writeFile(folder.getFile(new Path("startup/startup_" + mcu.getId().toLowerCase() + ".s")), """
						.syntax unified
						.thumb
						.section .isr_vector,"a",%%progbits
						.word 0x%08X
						.word Reset_Handler
						.text
						.global Reset_Handler
						.thumb_func
					Reset_Handler:
						bl main
						b .
					""".formatted(0x20000000 + mcu.getRamSize() * 1024));
		}
	}
}
