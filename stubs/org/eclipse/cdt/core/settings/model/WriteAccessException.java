/* Stand-in for Eclipse CDT. */
package org.eclipse.cdt.core.settings.model;

public class WriteAccessException extends RuntimeException {
}
