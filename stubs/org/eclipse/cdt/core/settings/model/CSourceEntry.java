/* Stand-in for Eclipse CDT. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;

public class CSourceEntry implements ICSourceEntry {

	private final String value;
	private final IPath[] exclusionPatterns;
	private final int flags;

	public CSourceEntry(IFolder folder, IPath[] exclusionPatterns, int flags) {
		this(folder.getFullPath().toString(), exclusionPatterns, flags);
	}

	public CSourceEntry(String value, IPath[] exclusionPatterns, int flags) {
		this.value = value;
		this.exclusionPatterns = exclusionPatterns == null ? new IPath[0] : exclusionPatterns;
		this.flags = flags;
	}

	public String getName() {
		return value;
	}

	public String getValue() {
		return value;
	}

	public IPath[] getExclusionPatterns() {
		return exclusionPatterns;
	}

	public int getFlags() {
		return flags;
	}
}
