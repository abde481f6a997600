package com.garbebex.sharkey.common;

import com.garbebex.sharkey.util.ByteUtils;

/**
 * Text forms of raw data.
 */
public final class FormatUtils {
    private FormatUtils() {
    }

    /** The bytes as upper-case hex. */
    public static String bytesToString(byte[] data) {
        return ByteUtils.bytesToHex(data);
    }
}
