/* Stand-in for Eclipse CDT. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IPath;

/**
 * This stub declares only four methods, while the CDT interface also has getKind.
 */
public interface ICSourceEntry {
	String getName();

	String getValue();

	IPath[] getExclusionPatterns();

	int getFlags();
}
