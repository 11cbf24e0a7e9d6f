package fr.ac6.mcu.ide.utils.firmware;

import fr.ac6.mcu.ide.core.Board;
import fr.ac6.mcu.ide.core.Firmware;
import fr.ac6.mcu.ide.core.Mcu;

import java.util.List;

/** Firmware utilities */
public class FirmwareUtilities {

	/** @return null when the type is null or the MCU unknown */
	public static Firmware getFirmware(Board board, Firmware.Type type) {
		Mcu mcu = board.getMcu();
		return type == null || mcu == null ? null : new Firmware(List.of(mcu.getFamily(), mcu.getDeviceSymbol()));
	}
}
