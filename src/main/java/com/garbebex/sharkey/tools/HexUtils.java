package com.garbebex.sharkey.tools;

import com.garbebex.sharkey.util.ByteUtils;

/**
 * Hex conversions for card data.
 */
public final class HexUtils {
    private HexUtils() {
    }

    public static byte[] hexToBytes(String hex) {
        return ByteUtils.hexToBytes(hex);
    }

    public static String bytesToHex(byte[] data) {
        return ByteUtils.bytesToHex(data);
    }

    /** Unsigned value of the hex text. */
    public static long hexToNumber(String hex) {
        return Long.parseLong(hex, 16);
    }
}
