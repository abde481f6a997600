package com.garbebex.sharkey.utils;

/**
 * Bit views of raw data.
 */
public final class BitUtils {
    private BitUtils() {
    }

    /** Each byte as eight '0'/'1' characters, most significant bit first. */
    public static String toBitString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                for (int i = 7; i >= 0; i--) {
                    sb.append(((b >> i) & 1) == 1 ? '1' : '0');
                }
            }
        }
        return sb.toString();
    }
}
