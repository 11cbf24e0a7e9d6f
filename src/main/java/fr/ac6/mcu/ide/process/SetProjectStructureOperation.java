/*
 * Lays out folders, source entries, symbols and generated files of an already existing CDT project
 * from settings that the new-project wizard pages stored. run reads those page properties and
 * passes them to doRun, which resolves the board and MCU, creates the default folders, optionally
 * imports external firmware and adds a custom board, then either populates firmware with symbols,
 * linker script, source entries and exclusions, or, for an empty project, generates minimal code
 * or removes the sysmem file. Each created folder is registered through createSourceFolder, which
 * rewrites the source entries of every configuration and saves the project description. The
 * listCores field is written by createProjectDefaultStructure before
 * createMulticoreProjectDefaultStructure reads it, so that call order must be kept.
 */
package fr.ac6.mcu.ide.process;

import fr.ac6.mcu.ide.MCUIdeResources;
import fr.ac6.mcu.ide.build.BuildSetupUtilities;
import fr.ac6.mcu.ide.core.Board;
import fr.ac6.mcu.ide.core.Core;
import fr.ac6.mcu.ide.core.Firmware;
import fr.ac6.mcu.ide.core.MCUIdeProjectTargetPartsManager;
import fr.ac6.mcu.ide.core.Mcu;
import fr.ac6.mcu.ide.engine.CustomBoardGenerator;
import fr.ac6.mcu.ide.engine.MCULinkerScriptGeneratorFactory;
import fr.ac6.mcu.ide.engine.MinimalProjectGenerator;
import fr.ac6.mcu.ide.process.internal.FirmwarePopulateEngine;
import fr.ac6.mcu.ide.process.internal.ProjectUtilities;
import fr.ac6.mcu.ide.registry.IMCUIdeProjectStructureProvider;
import fr.ac6.mcu.ide.registry.MCUIdeRegistry;
import fr.ac6.mcu.ide.ui.wizards.SetProjectStructureWizardPageAbstract;
import fr.ac6.mcu.ide.utils.firmware.FirmwareUtilities;
import fr.ac6.mcu.utils.files.FileUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.WriteAccessException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.ui.wizards.MBSCustomPageManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Class of set project structure operation
 * 
 */
public class SetProjectStructureOperation implements IRunnableWithProgress {

	/**
	 * Folder names of the default layout, created at the project root for a single-core MCU and
	 * under each core folder for a multicore one.
	 */
	public static final String SOURCES_DIR = "src";
	public static final String INCLUDES_DIR = "inc";
	public static final String STARTUP_DIR = "startup";

	/**
	 * File removed from an empty project built without startup code when no library type is
	 * selected.
	 */
	private static String SYSMEM_FILE = "sysmem.c";

	/** The marker to identify C files */
	public static final String EXT_SOURCE_C_FILE = ".c"; //$NON-NLS-1$
	/** The marker to identify Cpp files */
	public static final String EXT_SOURCE_CPP_FILE = ".cpp"; //$NON-NLS-1$

	/**
	 * Cores of the selected MCU, set by createProjectDefaultStructure; it stays null until then
	 * and is only iterated after being found non-empty.
	 */
	private ArrayList<Core> listCores = null;

	/**
	 * Default constructor
	 */
	public SetProjectStructureOperation() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@SuppressWarnings("restriction")
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

		// Retreive properties
		String projectName = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetConfigWizardPage", "crossProjectName");
		String prefix = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetConfigWizardPage", "crossCommandPrefix");
		String mcuName = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetConfigWizardPage", "targetMcu");
		String boardName = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetConfigWizardPage", "targetBoard");

		// Structure-page flags arrive as strings and doRun compares them with "true" or "false"
		// rather than parsing booleans.
		String emptyPrj = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetProjectStructureWizardPage", "empty");
		String noStartup = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetProjectStructureWizardPage", "without_startup");

		String firmImport = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetProjectStructureWizardPage", "firmware_import");

		String driverLoc = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetProjectStructureWizardPage", "driver");
		Firmware.Type libType = Firmware.Type.fromString((String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetProjectStructureWizardPage", "lib_type"));
		String listDrivers = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetProjectStructureWizardPage", "list_drivers");
		String listUtilities = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetProjectStructureWizardPage", "list_utilities");
		String firmwareLoc = (String) MBSCustomPageManager.getPageProperty("fr.ac6.mcu.ide.build.SetProjectStructureWizardPage", "firmwareLoc");
		// doRun may throw CoreException, which the interface does not allow, so it is wrapped in
		// an InvocationTargetException.
		try {
			doRun(monitor, projectName, prefix, mcuName, boardName, emptyPrj, noStartup, firmImport, driverLoc, libType, listDrivers, listUtilities, firmwareLoc);
		} catch (CoreException e) {
			throw new InvocationTargetException(e);
		}
	
	}

	/**
	 * Create project basic structure
	 * 
	 * @param monitor
	 *                   of progress
	 * @throws InvocationTargetException
	 * @throws InterruptedException
	 * @throws CoreException
	 */
	public void doRun(IProgressMonitor monitor, String projectName, String prefix, String mcuName, String boardName, String emptyPrj, String noStartup, String firmImport, String driverLoc,
			Firmware.Type libType, String listDrivers, String listUtilities, String firmwareLoc) throws InvocationTargetException, InterruptedException, CoreException {
		// The board lookup may return null when only an MCU was chosen in the wizard.
		Board board = MCUIdeResources.getInstance().getBoardFromDb(boardName);
		// May be we have only the MCU and not the board
		Mcu mcu = MCUIdeResources.getInstance().getMcu(mcuName);
		// With no board in the database but a known MCU, a new Board holding only the MCU id is
		// built so that the board-based steps below still have an object to work on.
		if (board == null && mcu != null) {
			board = new Board();
			board.setMcuId(mcu.getId());
		}

		// Retrieve the project
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

		// Nothing is created when the named project is absent from the workspace; the method
		// returns silently.
		if (!project.exists()) {
			return;
		}

		// Perform the default creation of folders
		createProjectDefaultStructure(project, mcu, monitor);

		// Driver and utility names are joined into one list handed to the firmware engine. A
		// string is split only when it contains a colon: "a:b" gives a and b, while a single name
		// such as "a" adds nothing. Trailing empty parts are dropped by split, so "a:" gives only
		// a.
		ArrayList<String> listAdditionals = new ArrayList<String>();
		if (listDrivers != null) {
			if (listDrivers.contains(":")) {
				List<String> listAddDrivers = Arrays.asList(listDrivers.split(":"));
				if (listAddDrivers != null) {
					listAdditionals.addAll(listAddDrivers);
				}
			}
		}
		if (listUtilities != null) {
			if (listUtilities.contains(":")) {
				List<String> listAddUtilities = Arrays.asList(listUtilities.split(":"));
				if (listAddUtilities != null) {
					listAdditionals.addAll(listAddUtilities);
				}
			}
		}
		// firmImport must not be null here, since it is compared by calling equals on it.
		if (firmImport.equals("true")) {
			ProjectUtilities.createExternalFirmwareProject(firmwareLoc, monitor);
		}
		// Add custom board component in project when the board is not generic
		boolean addCustomBoardComponent = (board.isGeneric() == false);

		if (addCustomBoardComponent) {
			new CustomBoardGenerator(board, MCUIdeProjectTargetPartsManager.BoardUsageType.NEW_PRJ_SETUP).addCustomBoardToProject(project);
		}

		// Only the exact value "false" populates firmware; any other value, such as "true", takes
		// the empty-project branch.
		if (emptyPrj.equals("false")) {
			// create the lib project
			FirmwarePopulateEngine engine = new FirmwarePopulateEngine(project, board, libType, listAdditionals, prefix); 
			// driverLoc is converted with valueOf, which throws IllegalArgumentException for an
			// unknown name. An empty firmware location is passed as null, the same as a missing
			// one. A location type other than STATIC or PROJECT runs neither mode.
			if (SetProjectStructureWizardPageAbstract.DriverLocationType.STATIC.equals(SetProjectStructureWizardPageAbstract.DriverLocationType.valueOf(driverLoc)) == true) {
				engine.doRelyingOnStaticLibraryMode(monitor, firmwareLoc == null ? null : firmwareLoc.isEmpty() ? null : firmwareLoc, ProjectUtilities.ProjectType.Executable);
			} else if (SetProjectStructureWizardPageAbstract.DriverLocationType.PROJECT.equals(SetProjectStructureWizardPageAbstract.DriverLocationType.valueOf(driverLoc)) == true) {
				engine.doRelyingOnInProjectLibraryMode(monitor, firmwareLoc == null ? null : firmwareLoc.isEmpty() ? null : firmwareLoc, ProjectUtilities.ProjectType.Executable);
			}
			// The engine may not have created a separate library project; when libProj is null,
			// symbols, exclusions and indexing apply to the main project only.
			IProject libProj = engine.getLibProject();

			// Set project symbols
			List<String> symbolList = new ArrayList<String>();

			// The symbol list is the firmware's own symbols, when a firmware matches the board and
			// library type, followed by the library type's build symbol; the same list is applied
			// to both projects.
			Firmware fw = FirmwareUtilities.getFirmware(board, libType);

			if (fw != null) {
				symbolList.addAll(fw.getSymbols());
			}

			symbolList.add(libType.getBuildSymbol());
			BuildSetupUtilities.setSymbols(project, symbolList);

			if (libProj != null) {
				BuildSetupUtilities.setSymbols(libProj, symbolList);
			}

			// Set extra project symbols
			BuildSetupUtilities.setSymbols(project, engine.getExtraSymbolList());

			if (libProj != null) {
				BuildSetupUtilities.setSymbols(libProj, engine.getExtraSymbolList());
			}

			// Custom boards get their own minimal code. Other boards get extra minimal code only
			// when the engine reports non-native firmware, and a linker script is generated only
			// when LinkerScript.ld is absent from the project root, so an existing one is kept.
			if (board.isCustom()) {
				MinimalProjectGenerator.generateCustomMinimal(project, board);
			} else {
				if (engine.isNativeFirmware() == false) {
					MinimalProjectGenerator.generateIncompletFirwareMinimal(project, board);
				}

				IFile fileLD = project.getFile("LinkerScript.ld");

				if (fileLD.exists() == false) {
					// Generate the linker script
					MCULinkerScriptGeneratorFactory.createLinkerScriptGenerator(project).generate(board);
				}
			}

			
			// Create folder source
			for (IFolder ifolder : getListSourceFolder(project)) {
				// Each top-level folder that holds a .c or .cpp file anywhere below it becomes a
				// source entry; a failure is printed and the remaining folders are still
				// processed.
				try {
					createSourceFolder(monitor, project, ifolder);
				} catch (WriteAccessException e) {
					e.printStackTrace();
				} catch (CoreException e) {
					e.printStackTrace();
				} catch (BuildException e) {
					e.printStackTrace();
				}
			}
			
			try {
				// getExclude returns a map keyed by project, and each project receives its own
				// entry. The indexer mode goes to the library project when there is one, otherwise
				// to the main project.
				BuildSetupUtilities.setExcludedPath(project, engine.getExclude(project, libProj != null ? libProj : project).get(project));
				if(libProj != null) BuildSetupUtilities.setExcludedPath(libProj, engine.getExclude(project, libProj != null ? libProj : project).get(libProj));
				BuildSetupUtilities.setIndexerMode(libProj != null ? libProj : project, 1);
				
				
				// Refreshing to full depth makes the workspace see files written directly to disk
				// by the generators.
				project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
				if(libProj != null) libProj.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			} catch (CoreException e) {
				
				e.printStackTrace();
			}

			
		}
		else{
			// An empty project gets minimal code unless startup was declined; in that case
			// sysmem.c is deleted only when the library type is null or has an empty string form.
			if (noStartup == null || noStartup.equals("false")){
				// Generate the minimal funcions
				MinimalProjectGenerator.generateMinimal(project, board);
	
			}
			else {
				if (libType == null || libType.toString().isEmpty()){
					// Remove sys mem
					FileUtils.removeFileInProject(project, SYSMEM_FILE);
				}
			}
		}
	}

	/**
	 * Create the given folder from top folder to child one
	 * 
	 * @param project
	 *                   to add
	 * @param ifolder
	 *                   to add
	 */
	private void createProjectFolder(IProject project, IFolder ifolder, IProgressMonitor monitor) {

		try {
			// Recursion creates parents first, so every missing folder in the chain is created and
			// registered as a source entry. It stops at the project, whose parent is not an
			// IFolder. Folders that already exist are left untouched and not registered again.
			if (ifolder.getParent() != null && ifolder.getParent() instanceof IFolder) {
				// Create the parent folder
				createProjectFolder(project, (IFolder) ifolder.getParent(), monitor);
			}

			if (ifolder.exists() == false) {
				// Create the folder
				ifolder.create(true, true, monitor);

				// Add folder to source structure
				createSourceFolder(monitor, project, ifolder);
			}

		} catch (CoreException e) {
			e.printStackTrace();
		} catch (BuildException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the default project structure
	 * 
	 * @param project
	 *                  to update
	 */
	private void createProjectDefaultStructure(IProject project, Mcu mcu, IProgressMonitor monitor) {
		// The first registered provider that returns a non-null directory collection decides the
		// whole layout and the defaults are skipped. An empty collection still counts, so then no
		// folder is created.
		for (IMCUIdeProjectStructureProvider projectStructureProvider : MCUIdeRegistry.getInstance().getProjectStructureProviderSet()) {
			Collection<String> directories = projectStructureProvider.getProjectDirectories(project);
			if (null != directories) {
				for (String dir : directories) {
					createProjectFolder(project, project.getFolder(new Path(dir)), monitor);
				}

				// Nothing more to do
				return;
			}
		}

		// An MCU listing at least one core gets one folder per core; an MCU with no cores, or an
		// unknown MCU, gets the single-core layout.
		boolean isMulticoreProject = false;
		if (mcu != null) {
			listCores = mcu.getListCores();
			if (!listCores.isEmpty()) {
				isMulticoreProject = true;
			}
		}

		// If multicore => different structure
		if (isMulticoreProject == true) {
			createMulticoreProjectDefaultStructure(project, monitor);
		} else {
			createSinglecoreProjectDefaultStructure(project, monitor);
		}
	}

	/**
	 * Create the default single core project structure
	 * 
	 * @param project
	 *                  to update
	 */
	private void createSinglecoreProjectDefaultStructure(IProject project, IProgressMonitor monitor) {

		// Create source dir
		createProjectFolder(project, project.getFolder(SOURCES_DIR), monitor);

		// Create include dir
		createProjectFolder(project, project.getFolder(INCLUDES_DIR), monitor);

		// Create startup dir
		createProjectFolder(project, project.getFolder(STARTUP_DIR), monitor);
	}

	/**
	 * Create the default multi core project structure
	 * 
	 * @param project
	 *                  to update
	 */
	private void createMulticoreProjectDefaultStructure(IProject project, IProgressMonitor monitor) {

		// Create separated core folder
		ArrayList<IFolder> foldersList = new ArrayList<>();
		// Two passes: every core folder is created first, named by its short core name, then src,
		// inc and startup are created inside each.
		for (Core core : listCores) {
			IFolder folder = project.getFolder(core.getShortCoreName());

			// Create core folder
			createProjectFolder(project, folder, monitor);

			foldersList.add(folder);
		}

		// For each folders
		for (IFolder folder : foldersList) {
			// Create source dir
			createProjectFolder(project, folder.getFolder(SOURCES_DIR), monitor);

			// Create include dir
			createProjectFolder(project, folder.getFolder(INCLUDES_DIR), monitor);

			// Create startup dir
			createProjectFolder(project, folder.getFolder(STARTUP_DIR), monitor);
		}
	}

	/**
	 * Add the given folder as source entry of the matching configurations
	 */
	private void createSourceFolder(IProgressMonitor monitor, IProject projectHandle, IFolder folder) throws CoreException, WriteAccessException, BuildException {

		// source folder
		ICSourceEntry newEntry = new CSourceEntry(folder, null, 0);
		// The source entries are edited on this description and only take effect when it is saved
		// at the end of the method.
		ICProjectDescription description = CCorePlugin.getDefault().getProjectDescription(projectHandle);
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(projectHandle);
		ArrayList<String> listCoreName = new ArrayList<>();

		// First pass collects the distinct core names of all configurations, taken from the second
		// element of the core option when that option holds exactly two values. For example,
		// values [x, CM4] and [x, CM7] give [CM4, CM7].
		for (IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			String coreOtherShortName = "";
			IToolChain toolchain = config.getToolChain();
			IOption optionCore = toolchain.getOptionBySuperClassId("fr.ac6.managedbuild.option.gnu.cross.core");
			String[] basicStringListValue = optionCore.getBasicStringListValue();

			if (basicStringListValue.length == 2) {
				coreOtherShortName = basicStringListValue[1];
				if (!listCoreName.contains(coreOtherShortName)) {
					listCoreName.add(coreOtherShortName);
				}
			}
		}

		for (ICConfigurationDescription cconfigDesc : description.getConfigurations()) {
			String coreShortName = "";
			// A copy is made per configuration so removing the current core name leaves the shared
			// list intact for the following configurations.
			ArrayList<String> listOtherCoreName = new ArrayList<>(listCoreName);
			IConfiguration config = ManagedBuildManager.getConfigurationForDescription(cconfigDesc);
			IToolChain toolchain = config.getToolChain();
			IOption optionCore = toolchain.getOptionBySuperClassId("fr.ac6.managedbuild.option.gnu.cross.core");
			String[] basicStringListValue = optionCore.getBasicStringListValue();

			if (basicStringListValue.length == 2) {
				coreShortName = basicStringListValue[1];
				// This configuration's core name is removed so the list holds the other cores'
				// names.
				if (listOtherCoreName.contains(coreShortName)) {
					listOtherCoreName.remove(coreShortName);
				}
			}

			// The new entry set keeps the existing entries except those whose path has a single
			// segment, such as a bare project path. isPresent records whether the folder is
			// already an entry, so it is not added twice.
			ICSourceEntry[] entries = cconfigDesc.getSourceEntries();
			Set<ICSourceEntry> set = new HashSet<ICSourceEntry>();
			boolean isPresent = false;
			for (int i = 0; i < entries.length; i++) {
				if (new Path(entries[i].getValue()).segmentCount() == 1)
					continue;

				if (new Path(entries[i].getValue()).equals(new Path(newEntry.getName()))) {
					isPresent = true;
				}
				set.add(entries[i]);
			}

			// A configuration without a core name receives every new folder.
			if (isPresent == false && coreShortName.isEmpty()) {
				set.add(newEntry);
			}

			// With a core name, the folder is added when its path ends with that name, or when
			// some other core's name and the current core's name are both absent from it. With
			// cores CM4 and CM7 and the CM4 configuration, "/p/CM4" and "/p/src" are added, while
			// "/p/CM7/src" and "/p/CM4/src" are not. If no other core exists, only paths ending
			// with the core name are added.
			if (isPresent == false && !coreShortName.isEmpty()) {
				if (newEntry.getName().endsWith(coreShortName)) {
					set.add(newEntry);
				} else {
					// Added as soon as one other core name and the current core name are absent from the entry
					boolean isOtherCore = true;
					for (String s : listOtherCoreName) {
						if (!newEntry.getName().contains(s) && !newEntry.getName().contains(coreShortName)) {
							isOtherCore = false;
							break;
						}
					}

					if (isOtherCore == false) {
						set.add(newEntry);
					}

				}

			}

			// Entries come from a HashSet, so their previous order is not preserved.
			cconfigDesc.setSourceEntries(set.toArray(new ICSourceEntry[set.size()]));
		}
		CCorePlugin.getDefault().setProjectDescription(projectHandle, description, false, monitor);
	}

	/**
	 * Get list of sub folder of source folder
	 * 
	 * @return List<IFolder> listSubFolderSrc
	 */
	public static ArrayList<IFolder> getListSourceFolder(IProject proj) {
		// Scans the project's location on disk rather than the workspace tree, so folders not yet
		// refreshed are still found; only direct children of the project are returned, mapped to
		// project folders by name.
		ArrayList<IFolder> listSrcFolder = new ArrayList<>();
		ArrayList<File> listFiles = getListSourceFolder(new File(proj.getLocation().toOSString()));
		for (File f : listFiles) {
			listSrcFolder.add(proj.getFolder(f.getName()));
		}
		return listSrcFolder;
	}

	/**
	 * Get list of sub folders containing source files
	 * 
	 * @return ArrayList<File> of the source sub folders
	 */
	private static ArrayList<File> getListSourceFolder(File folder) {
		ArrayList<File> listSrcFolder = new ArrayList<>();

		// Only directories are considered; plain files at the project root never make a source
		// folder.
		for (File f : folder.listFiles()) {
			if (f.isDirectory()) {
				if (isSourceFolder(f)) {
					listSrcFolder.add(f);
				}
			}
		}

		return listSrcFolder;

	}

	/**
	 * Test if the folder contains source files
	 * 
	 * 
	 * @return boolean true if contains
	 */
	private static boolean isSourceFolder(File folder) {
		if (folder.isDirectory()) {
			boolean containsSrc = false;
			// The scan stops at the first child containing a source file, so the result is true as
			// soon as any .c or .cpp file exists at any depth.
			for (File f : folder.listFiles()) {
				containsSrc |= containsSourceFile(f);
				if (containsSrc) {
					break;
				}
			}
			return containsSrc;
		}

		return false;
	}

	/**
	 * Test if file is or folder contains Src file (.c or .cpp)
	 * 
	 * @param file
	 *                  to test
	 * @return boolean true if contains
	 */
	private static boolean containsSourceFile(File file) {
		// Checks if corresponding file
		if (file.isFile() && (file.getName().endsWith(EXT_SOURCE_C_FILE) || file.getName().endsWith(EXT_SOURCE_CPP_FILE))) {
			// The suffix test is case-sensitive, so a name such as main.C or main.CPP is not
			// treated as a source file.
			return true;
		}

		// If directory
		if (file.isDirectory()) {
			// Directories are searched recursively with the same early stop, so deep trees are
			// only walked until the first match.
			boolean containsSrc = false;
			for (File f : file.listFiles()) {
				containsSrc |= containsSourceFile(f);
				if (containsSrc) {
					break;
				}
			}
			return containsSrc;
		}

		return false;
	}



}
