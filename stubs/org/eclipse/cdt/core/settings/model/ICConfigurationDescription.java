/* Stand-in for Eclipse CDT. */
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription {
	String getName();

	ICSourceEntry[] getSourceEntries();

	/**
	 * The real CDT method also declares the checked CoreException, which this stub leaves out.
	 */
	void setSourceEntries(ICSourceEntry[] entries) throws WriteAccessException;
}
