package fr.ac6.mcu.ide.core;

import fr.ac6.mcu.ide.MCUIdeResources;

/** A board, or with no name the bare board that stands for an MCU alone */
public class Board {

	private final String name;
	private final boolean custom;
	private String mcuId;

	public Board() {
		this(null, null, false);
	}

	public Board(String name, String mcuId, boolean custom) {
		this.name = name;
		this.mcuId = mcuId;
		this.custom = custom;
	}

	public String getName() {
		return name;
	}

	public String getMcuId() {
		return mcuId;
	}

	public void setMcuId(String mcuId) {
		this.mcuId = mcuId;
	}

	public Mcu getMcu() {
		return MCUIdeResources.getInstance().getMcu(mcuId);
	}

	public boolean isCustom() {
		return custom;
	}

	public boolean isGeneric() {
		return name == null;
	}
}
