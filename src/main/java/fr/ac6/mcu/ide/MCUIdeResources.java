/*
 * Looks up MCUs and boards in a properties bundle by key prefix and splits each entry into the
 * fields that the Mcu and Board constructors take. One shared instance serves all callers.
 */
package fr.ac6.mcu.ide;

import fr.ac6.mcu.ide.core.Board;
import fr.ac6.mcu.ide.core.Mcu;

import java.util.ResourceBundle;

/** Resources of the plug-in: the MCU and board database */
public class MCUIdeResources {

	private static final MCUIdeResources INSTANCE = new MCUIdeResources();

	private final ResourceBundle database = ResourceBundle.getBundle("fr.ac6.mcu.ide.mcudb");

	public static MCUIdeResources getInstance() {
		return INSTANCE;
	}

	public Mcu getMcu(String id) {
		String[] fields = getEntry("mcu." + id);
		return fields == null ? null : new Mcu(id, fields);
	}

	public Board getBoardFromDb(String name) {
		String[] fields = getEntry("board." + name);
		// Field 0 is the board's MCU id, and any further field marks the board custom.
		return fields == null ? null : new Board(name, fields[0], fields.length > 1);
	}

	private String[] getEntry(String key) {
		// A missing key yields null; otherwise "a , b,c" gives [a, b, c].
		return database.containsKey(key) ? database.getString(key).split("\\s*,\\s*") : null;
	}
}
