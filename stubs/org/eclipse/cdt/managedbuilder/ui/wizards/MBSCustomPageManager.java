/* Stand-in for Eclipse CDT. */
package org.eclipse.cdt.managedbuilder.ui.wizards;

import java.util.HashMap;
import java.util.Map;

public class MBSCustomPageManager {

	private static final Map<String, Map<String, Object>> PAGES = new HashMap<>();

	public static void addPageProperty(String pageId, String key, Object value) {
		PAGES.computeIfAbsent(pageId, id -> new HashMap<>()).put(key, value);
	}

	public static Object getPageProperty(String pageId, String key) {
		return PAGES.getOrDefault(pageId, Map.of()).get(key);
	}
}
