/* Stand-in for Eclipse CDT. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedProject {
	IConfiguration[] getConfigurations();

	IConfiguration createConfiguration(IConfiguration parent, String id);
}
