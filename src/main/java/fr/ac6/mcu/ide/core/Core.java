package fr.ac6.mcu.ide.core;

/** A core of a multicore MCU */
public class Core {

	private final String shortCoreName;

	public Core(String shortCoreName) {
		this.shortCoreName = shortCoreName;
	}

	public String getShortCoreName() {
		return shortCoreName;
	}
}
