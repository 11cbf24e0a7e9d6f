package fr.ac6.mcu.ide.core;

import java.util.ArrayList;

/** An MCU of the database: FAMILY, DEVICE_SYMBOL, FLASH_KIB, RAM_KIB[, CORE...] */
public class Mcu {

	private final String id;
	private final String[] fields;
	private final ArrayList<Core> listCores = new ArrayList<>();

	public Mcu(String id, String[] fields) {
		this.id = id;
		this.fields = fields;
		for (int i = 4; i < fields.length; i++) {
			listCores.add(new Core(fields[i]));
		}
	}

	public String getId() {
		return id;
	}

	public String getFamily() {
		return fields[0];
	}

	public String getDeviceSymbol() {
		return fields[1];
	}

	public int getFlashSize() {
		return Integer.parseInt(fields[2]);
	}

	public int getRamSize() {
		return Integer.parseInt(fields[3]);
	}

	/** @return the cores, empty for a single core MCU */
	public ArrayList<Core> getListCores() {
		return listCores;
	}
}
