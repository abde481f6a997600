package cn.com.cylalix.slmlib.d;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HexUtils {

	/**
	 * Low 8 bits of value as a byte.
	 */
	public static byte toByte(int value) {
		return (byte) (value & 0xff);
	}

	/**
	 * Two lowercase hex digits, e.g. 0x0A gives "0a".
	 */
	public static String toHexString(byte b) {
		return String.format("%02x", b & 0xff);
	}

	/**
	 * Local time as yyyyMMddHHmmss, the form the V2 time command carries.
	 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
	}
}
