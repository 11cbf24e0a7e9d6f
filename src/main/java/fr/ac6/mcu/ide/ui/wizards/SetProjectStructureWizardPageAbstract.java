package fr.ac6.mcu.ide.ui.wizards;

/** Base of the project structure wizard page */
public abstract class SetProjectStructureWizardPageAbstract {

	public enum DriverLocationType {
		STATIC, PROJECT
	}
}
