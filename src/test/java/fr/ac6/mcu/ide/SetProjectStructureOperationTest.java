/*
 * Runs the example inside Eclipse for each scenario of the project structure operation and checks
 * the printed layout and the files on disk. layout passes a full set of default page properties
 * plus each test's own and captures what run prints. read loads a file through the workspace
 * root's location. All tests share one workspace, so each test uses its own project names.
 */
package fr.ac6.mcu.ide;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.*;

import fr.ac6.mcu.ide.process.SetProjectStructureOperation;
import fr.ac6.mcu.ide.process.internal.ProjectUtilities;
import fr.ac6.mcu.ide.registry.IMCUIdeProjectStructureProvider;
import fr.ac6.mcu.ide.registry.MCUIdeRegistry;
import fr.ac6.mcu.utils.files.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The operation's jobs, run through the example */
@RunWith(InEclipse.class)
public class SetProjectStructureOperationTest {

	/**
	 * Initialized when InEclipse loads this class through the bundle, so the workspace is already
	 * running.
	 */
	private static final IWorkspaceRoot ROOT = ResourcesPlugin.getWorkspace().getRoot();
	/**
	 * A relative folder, resolved against the working directory.
	 */
	private static final String FIRMWARE = "firmwareLoc=src/test/resources/firmware";

	@Test
	public void emptyProjectGetsFoldersAsSourceEntriesMinimalFilesAndBoardHeader() throws Exception {
		// "prefs" ends the settings file line, so the expected files must follow it directly and
		// in this order.
		assertThat(layout("empty", "empty=true", "targetBoard=NUCLEO-F401RE"), containsString("""
				prefs
				  inc/NUCLEO-F401RE.h
				  src/main.c
				  startup/startup_stm32f401retx.s
				  Debug sources: [/empty/inc, /empty/src, /empty/startup]
				"""));
		assertThat(read("empty/inc/NUCLEO-F401RE.h"), containsString("\"NUCLEO-F401RE\"\n#define BOARD_MCU \"STM32F401RETx\""));
		// With 96 KiB of RAM the first vector word is 0x20000000 + 96 * 1024 = 0x20018000.
		assertThat(read("empty/startup/startup_stm32f401retx.s"), containsString(".word 0x20018000\n"));
	}

	@Test
	public void withoutStartupRemovesSysmemOnlyWithoutLibraryType() throws Exception {
		// Each pass seeds lib/sysmem.c first; the expectation is that it goes with an empty
		// library type and stays with HAL.
		for (String libType : new String[] { "", "HAL" }) {
			FileUtils.writeFile(ProjectUtilities.createCProject("sysmem" + libType, null, null, null).getFile("lib/sysmem.c"), "");
			assertThat(layout("sysmem" + libType, "empty=true", "without_startup=true", "lib_type=" + libType),
					containsString("prefs\n" + (libType.isEmpty() ? "" : "  lib/sysmem.c\n") + "  Debug"));
		}
	}

	@Test
	public void structureProviderDecidesTheFolders() throws Exception {
		// Answers only for the project named provided and returns null elsewhere, so the other
		// tests sharing the registry keep the default folders.
		IMCUIdeProjectStructureProvider provider = project -> project.getName().equals("provided") ? List.of("app/core") : null;
		MCUIdeRegistry.getInstance().getProjectStructureProviderSet().add(provider);
		// Each provided folder becomes its own source entry.
		assertThat(layout("provided", "empty=true"), containsString("Debug sources: [/provided/app, /provided/app/core]\n"));
	}

	@Test
	public void unknownProjectCreatesNothing() throws Exception {
		// The expectation is that no project gets created when the named one does not exist.
		new SetProjectStructureOperation().doRun(null, "ghost", null, "STM32F401RETx", null, "true", "false", "false", null, null, null, null, null);
		assertFalse(ROOT.getProject("ghost").exists());
	}

	@Test
	public void customBoardWithoutFirmwareLocationGetsMainIncludingItsHeaderAndLinkerScript() throws Exception {
		// A custom board with no firmware location gets the linker script, its header and main.
		// The symbols are the MCU's two database fields plus the STDPERIPH driver symbol.
		assertThat(layout("custom", "targetBoard=MY-F401-BOARD", "lib_type=STDPERIPH"), containsString("""
				prefs
				  LinkerScript.ld
				  inc/MY-F401-BOARD.h
				  src/main.c
				  startup/startup_stm32f401retx.s
				  Debug sources: [/custom/inc, /custom/src, /custom/startup]
				  Debug symbols: [STM32F4, STM32F401xE, USE_STDPERIPH_DRIVER]
				"""));
		assertThat(read("custom/src/main.c"), containsString("#include \"MY-F401-BOARD.h\""));
	}

	@Test
	public void multicoreProjectHasAConfigurationPairAndFoldersPerCore() throws Exception {
		// Each core gets its own main and startup, and Debug_CM7 compiles only its own folder.
		assertThat(layout("dual", "empty=true", "targetMcu=STM32H745ZITx"), containsString("""
				  CM4/src/main.c
				  CM4/startup/startup_stm32h745zitx.s
				  CM7/src/main.c
				  CM7/startup/startup_stm32h745zitx.s
				  Debug_CM7 sources: [/dual/CM7]
				"""));
	}

	@Test
	public void multicoreConfigurationsTakeTheirOwnCoreFolderAndSharedSourceFoldersButNoHeaderOnlyFolder() throws Exception {
		// The Fonts utility holds only a header, so it is copied but is expected to give no source
		// entry.
		String printed = layout("duo", "targetMcu=STM32H745ZITx", "list_utilities=Fonts:", FIRMWARE);
		assertThat(printed, containsString("  Utilities/Fonts/font.h\n"));
		// The template exclusion is relative to the Drivers entry.
		assertThat(printed, containsString("Release_CM7 sources: [/duo/CM7, /duo/Drivers excluding [HAL/msp_template.c]]\n"));
		assertThat(printed, containsString("Release_CM4 sources: [/duo/CM4, /duo/Drivers excluding [HAL/msp_template.c]]\n"));
	}

	@Test
	public void firmwareIsCopiedIntoTheProject() throws Exception {
		// The BSP and utility symbols follow the firmware symbols and the driver symbol of the
		// default HAL type.
		assertThat(layout("fw", "list_drivers=Nucleo:", "list_utilities=CPU:", FIRMWARE), containsString("""
				prefs
				  Drivers/BSP/Nucleo/bsp.c
				  Drivers/HAL/hal.c
				  Drivers/HAL/msp_template.c
				  LinkerScript.ld
				  Utilities/CPU/cpu.cpp
				  startup/startup_stm32f401retx.s
				  Debug sources: [/fw/Drivers excluding [HAL/msp_template.c], /fw/Utilities, /fw/inc, /fw/src, /fw/startup]
				  Debug symbols: [STM32F4, STM32F401xE, USE_HAL_DRIVER, USE_NUCLEO, USE_CPU]
				"""));
		// 512 KiB of flash and 96 KiB of RAM come from the database.
		assertThat(read("fw/LinkerScript.ld"), containsString("0x08000000, LENGTH = 512K\n\tRAM (xrw) : ORIGIN = 0x20000000, LENGTH = 96K"));
		// The operation is expected to store indexer mode 1 in the project's CDT preferences.
		assertThat(read("fw/.settings/org.eclipse.cdt.core.prefs"), containsString("indexerMode=1"));
	}

	@Test
	public void nativeFirmwareGetsNoStartupAndAnExistingLinkerScriptIsKept() throws Exception {
		// A LinkerScript.ld written beforehand must survive, and native firmware is expected to
		// leave no startup folder.
		FileUtils.writeFile(ProjectUtilities.createCProject("native", null, null, null).getFile("LinkerScript.ld"), "kept");
		assertThat(layout("native", "firmwareLoc=src/test/resources/native"), containsString("  LinkerScript.ld\n  Debug"));
		assertEquals("kept", read("native/LinkerScript.ld"));
	}

	@Test
	public void firmwareIsCopiedIntoAReferencedStaticLibraryProject() throws Exception {
		// In STATIC mode the application keeps its own folders and references app_lib, and both
		// projects carry the same symbols.
		String printed = layout("app", "driver=STATIC", "list_drivers=Nucleo:", FIRMWARE);
		assertThat(printed, containsString("  references: [app_lib]\n  Debug sources: [/app/inc, /app/src, /app/startup]\n  Debug symbols: [STM32F4, STM32F401xE, USE_HAL_DRIVER, USE_NUCLEO]\n"));
		assertThat(printed, containsString("""
				  Drivers/BSP/Nucleo/bsp.c
				  Drivers/HAL/hal.c
				  Drivers/HAL/msp_template.c
				  Debug sources: [/app_lib excluding [Drivers/HAL/msp_template.c]]
				  Debug symbols: [STM32F4, STM32F401xE, USE_HAL_DRIVER, USE_NUCLEO]
				"""));
		assertThat(read("app_lib/.settings/org.eclipse.cdt.core.prefs"), containsString("indexerMode=1"));
	}

	@Test
	public void externalFirmwareFolderIsImportedAsAProject() throws Exception {
		// A temporary folder holding hal.c stands for an external firmware folder.
		File folder = Files.createTempDirectory("firmware").toFile();
		new File(folder, "hal.c").createNewFile();
		// The imported project is named after the folder and writes its .project there.
		assertThat(layout("importer", "empty=true", "firmware_import=true", "firmwareLoc=" + folder), containsString("project " + folder.getName() + "\n  .project\n  hal.c\n"));
		assertEquals(folder.getPath(), ROOT.getProject(folder.getName()).getLocation().toOSString());
		// Importing the same folder a second time is expected to fail.
		assertThrows(InvocationTargetException.class, () -> layout("again", "firmware_import=true", "firmwareLoc=" + folder));
	}

	/** Lays out a project, these page properties over the defaults, and answers what the example prints */
	private static String layout(String name, String... properties) throws Exception {
		// args[0] is the workspace slot that run skips. Every key gets a default because the page
		// properties are static and persist between tests; each test's own properties come after
		// the defaults so they are added last.
		String[] args = Stream.concat(Stream.of("", "crossProjectName=" + name, "targetMcu=STM32F401RETx", "targetBoard=", "empty=false", "without_startup=false",
				"firmware_import=false", "driver=PROJECT", "lib_type=HAL", "list_drivers=", "list_utilities=", "firmwareLoc="), Stream.of(properties)).toArray(String[]::new);
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures stdout, which is restored even when run throws.
		System.setOut(new PrintStream(printed));
		try {
			NewProjectExample.run(args);
		} finally {
			System.setOut(stdout);
		}
		return printed.toString();
	}

	private static String read(String file) throws Exception {
		// Reads straight from disk under the workspace root.
		return Files.readString(ROOT.getLocation().append(file).toFile().toPath());
	}
}
