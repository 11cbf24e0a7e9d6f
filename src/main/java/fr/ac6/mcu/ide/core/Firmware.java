/*
 * Holds a firmware's build symbols. Type names a driver library, gives its symbol (HAL gives
 * USE_HAL_DRIVER) and parses exact names only, returning null for any other or null input.
 */
package fr.ac6.mcu.ide.core;

import java.util.Arrays;
import java.util.List;

/** A firmware library and the symbols that it builds with */
public class Firmware {

	public enum Type {
		HAL, STDPERIPH;

		public String getBuildSymbol() {
			return "USE_" + name() + "_DRIVER";
		}

		public static Type fromString(String name) {
			return Arrays.stream(values()).filter(type -> type.name().equals(name)).findFirst().orElse(null);
		}
	}

	private final List<String> symbols;

	public Firmware(List<String> symbols) {
		this.symbols = symbols;
	}

	public List<String> getSymbols() {
		return symbols;
	}
}
