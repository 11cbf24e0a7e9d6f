/*
 * Holds project structure providers in one shared instance. The set is returned live, keeps
 * insertion order and ignores a provider added twice.
 */
package fr.ac6.mcu.ide.registry;

import java.util.LinkedHashSet;
import java.util.Set;

/** Registry of what other plug-ins contribute */
public class MCUIdeRegistry {

	private static final MCUIdeRegistry INSTANCE = new MCUIdeRegistry();

	private final Set<IMCUIdeProjectStructureProvider> projectStructureProviderSet = new LinkedHashSet<>();

	public static MCUIdeRegistry getInstance() {
		return INSTANCE;
	}

	public Set<IMCUIdeProjectStructureProvider> getProjectStructureProviderSet() {
		return projectStructureProviderSet;
	}
}
