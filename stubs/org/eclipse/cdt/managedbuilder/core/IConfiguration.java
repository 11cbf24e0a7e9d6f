/* Stand-in for Eclipse CDT. */
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration {
	String getName();

	IToolChain getToolChain();
}
