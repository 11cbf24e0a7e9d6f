package fr.ac6.mcu.ide.core;

/** Manager of the target parts of a project */
public class MCUIdeProjectTargetPartsManager {

	public enum BoardUsageType {
		NEW_PRJ_SETUP
	}
}
