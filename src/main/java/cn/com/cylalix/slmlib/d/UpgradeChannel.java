/*
 * Routes upgrade packets to the upgrade characteristics stored in DeviceSession through the
 * listener's onSend: control packets go to the control UUID and firmware chunks to the data UUID.
 * Each send looks the characteristics up again, so it reports ERROR_NO_SERVICE and returns false
 * whenever the session holds none.
 */
package cn.com.cylalix.slmlib.d;

import cn.com.cylalix.slmlib.DeviceSession;
import cn.com.cylalix.slmlib.b.UpgradeCharacteristics;
import cn.com.cylalix.slmlib.c.UpgradeListener;

/**
 * Where upgrade packets go: the session's upgrade characteristics. Reports ERROR_NO_SERVICE when
 * the host has not set them.
 */
public class UpgradeChannel {
	/**
	 * Negative so they cannot clash with device status codes, which the upgrade protocols pass to
	 * onError as 1 to 255.
	 */
	public static final int ERROR_NO_SERVICE = -1;
	public static final int ERROR_NO_IMAGE = -2;

	public static final byte OP_START = 0x01;
	public static final byte OP_END = 0x02;

	public static boolean sendControl(UpgradeListener listener, byte... packet) {
		UpgradeCharacteristics chara = chara(listener);
		if (chara != null) {
			listener.onSend(chara.getControlUuid(), packet);
		}
		return chara != null;
	}

	public static boolean sendData(UpgradeListener listener, byte[] chunk) {
		UpgradeCharacteristics chara = chara(listener);
		if (chara != null) {
			listener.onSend(chara.getDataUuid(), chunk);
		}
		return chara != null;
	}

	/**
	 * OP_START, the image size (4 bytes, big-endian) and, when withCrc, its CRC-16 (2 bytes).
	 */
	public static byte[] startPacket(byte[] data, boolean withCrc) {
		int n = data.length;
		// A size of 1000 (0x3E8) gives 01 00 00 03 E8, followed by two CRC bytes, high byte first,
		// when withCrc is set.
		byte[] p = new byte[withCrc ? 7 : 5];
		p[0] = OP_START;
		p[1] = (byte) (n >> 24);
		p[2] = (byte) (n >> 16);
		p[3] = (byte) (n >> 8);
		p[4] = (byte) n;
		if (withCrc) {
			int crc = FirmwareImage.crc16(data);
			p[5] = (byte) (crc >> 8);
			p[6] = (byte) crc;
		}
		return p;
	}

	private static UpgradeCharacteristics chara(UpgradeListener listener) {
		Object chara = DeviceSession.getInstance().getUpgradeChara();
		// The instanceof check also rejects null and a plain ServicePropEntity, so both of those
		// report ERROR_NO_SERVICE.
		if (!(chara instanceof UpgradeCharacteristics)) {
			listener.onError(ERROR_NO_SERVICE);
			return null;
		}
		return (UpgradeCharacteristics) chara;
	}
}
