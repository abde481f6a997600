/*
 * Converts between byte arrays and hex text; output is always uppercase.
 */
package com.evvonix.nfclibrary.util;

/**
 * 十六进制字符串与字节数组转换.
 */
public class StringUtil {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 字节数组转大写十六进制字符串，null 返回 "".
	 */
	public static String byteArrayToHexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Shifting a negative byte sign-extends it, so the mask keeps only the high nibble.
			// For example, (byte) 0xA5 gives A, then 5.
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	public static String byteToHexString(byte b) {
		return byteArrayToHexString(new byte[] { b });
	}

	/**
	 * 十六进制字符串（大小写均可，长度为偶数）转字节数组.
	 */
	public static byte[] hexStringToByteArray(String hex) {
		int len = hex.length() / 2;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			// parseInt accepts either case. An odd trailing character is dropped because len
			// rounds down, and a pair that is not hex throws NumberFormatException.
			out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return out;
	}

	public static byte[] hexString2Bytes(String hex) {
		return hexStringToByteArray(hex);
	}
}
