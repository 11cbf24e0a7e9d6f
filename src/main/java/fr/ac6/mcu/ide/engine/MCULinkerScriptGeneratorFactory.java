/*
 * Builds generators that write LinkerScript.ld at a project's root, sizing the FLASH and RAM
 * regions in KiB from the board's MCU.
 */
package fr.ac6.mcu.ide.engine;

import fr.ac6.mcu.ide.core.Board;
import fr.ac6.mcu.ide.core.Mcu;
import fr.ac6.mcu.utils.files.FileUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/** Factory of the linker script generators */
public class MCULinkerScriptGeneratorFactory {

	public interface MCULinkerScriptGenerator {
		void generate(Board board) throws CoreException;
	}

	public static MCULinkerScriptGenerator createLinkerScriptGenerator(IProject project) {
		return board -> {
			Mcu mcu = board.getMcu();
			// The sizes come straight from the database fields: 512 and 96 give LENGTH = 512K and
			// LENGTH = 96K. An existing LinkerScript.ld makes the write fail.
			FileUtils.writeFile(project.getFile("LinkerScript.ld"), """
					ENTRY(Reset_Handler)
					MEMORY
					{
						FLASH (rx) : ORIGIN = 0x08000000, LENGTH = %dK
						RAM (xrw) : ORIGIN = 0x20000000, LENGTH = %dK
					}
					_estack = ORIGIN(RAM) + LENGTH(RAM);
					SECTIONS
					{
						.isr_vector : { KEEP(*(.isr_vector)) } >FLASH
						.text : { *(.text*) *(.rodata*) } >FLASH
						.data : { *(.data*) } >RAM AT> FLASH
						.bss : { *(.bss*) *(COMMON) } >RAM
					}
					""".formatted(mcu.getFlashSize(), mcu.getRamSize()));
		};
	}
}
