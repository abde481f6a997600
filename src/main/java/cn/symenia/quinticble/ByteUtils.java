/*
 * Static byte helpers for unsigned widening, prefix matching and lowercase hex formatting.
 */
package cn.symenia.quinticble;

final class ByteUtils {

    public static final byte[] header = new byte[]{0x5a, 0x10, 0x00};

    public static int toUnsigned(byte source) {
        // Masking turns -1 (0xff) into 255 instead of -1.
        return ((int)source) & 0xff;
    }

    public static long toUnsignedLong(byte source) {
        return ((long) source) & 0x00ff;
    }

    public static boolean startsWith(byte[] data, byte... startchars) {
        // False when data is shorter than the prefix; an empty prefix always matches.
        if (data.length >= startchars.length) {
            for (int i = 0; i < startchars.length; i++) {
                if (data[i] != startchars[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private static String toHex2(byte source) {
        String hex = Integer.toHexString(source & 0xff);
        // Pads Integer.toHexString output to two digits, so 0x0a gives "0a".
        for (int i = 0; i < (2 - hex.length()); i++) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static String toHexString(byte[] data, String separator) {
        String hex = "";
        for (int i = 0; i < data.length; i++) {
            // The separator goes only between bytes: {0x5a, 0x10} with ":" gives "5a:10", and an
            // empty array gives "".
            if (hex.length() > 0) {
                hex += separator;
            }
            hex += toHex2(data[i]);
        }
        return hex;
    }
}
