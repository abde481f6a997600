package com.garbebex.sharkey.util;

/**
 * Byte, hex and integer conversions. Hex is written in upper case; ints are big-endian.
 */
public final class ByteUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    public static String toHex(byte[] data) {
        return bytesToHex(data);
    }

    public static String toHexString(byte[] data) {
        return bytesToHex(data);
    }

    /** A code such as a city code, as intToHex gives it. */
    public static String toHexString(int value) {
        return intToHex(value);
    }

    public static String bytesToHexString(byte[] data) {
        return bytesToHex(data);
    }

    /**
     * @throws IllegalArgumentException when the text has an odd length or a non-hex character
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String s = hex.replace(" ", "");
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex);
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static byte[] fromHex(String hex) {
        return hexToBytes(hex);
    }

    /** The hex text as bytes ("3230" gives 0x32 0x30). */
    public static byte[] stringToBytes(String hex) {
        return hexToBytes(hex);
    }

    /**
     * @return the value of the hex text, or -1 when it is blank or not hex
     */
    public static int hexToInt(String hex) {
        try {
            return (int) Long.parseLong(hex.trim(), 16);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static int stringToInt(String hex) {
        return hexToInt(hex);
    }

    /** At least four hex digits, e.g. 0x0755 gives "0755". */
    public static String intToHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        while (hex.length() < 4) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static byte intToByte(int value) {
        return (byte) value;
    }

    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] longToBytes(long value) {
        byte[] out = new byte[8];
        for (int i = 7; i >= 0; i--) {
            out[i] = (byte) value;
            value >>>= 8;
        }
        return out;
    }

    /** Big-endian value of up to four bytes; 0 for none. */
    public static int bytesToInt(byte[] data) {
        int value = 0;
        if (data != null) {
            for (int i = Math.max(0, data.length - 4); i < data.length; i++) {
                value = (value << 8) | (data[i] & 0xFF);
            }
        }
        return value;
    }
}
