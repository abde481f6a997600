/*
 * Computes a 16-bit CRC over a byte array or a whole file, both through the same update loop
 * starting from 0xFFFF, and returns it high byte first. Reading a file in chunks gives the same
 * result as calcCrc on its full contents, because update carries the running value from one call
 * to the next.
 */
package com.garbebex.sharkey.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of OTA data, as two big-endian bytes.
 */
public final class CrcUtil {
    private CrcUtil() {
    }

    public static byte[] calcCrc(byte[] data) {
        return toBytes(update(0xFFFF, data, data.length));
    }

    /**
     * @throws IllegalStateException when the file cannot be read
     */
    public static byte[] calcFileCrc(File file) {
        int crc = 0xFFFF;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                // Passes n so only the bytes read in this round enter the CRC.
                crc = update(crc, buf, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return toBytes(crc);
    }

    private static int update(int crc, byte[] data, int len) {
        for (int i = 0; i < len; i++) {
            // Each byte goes into the top of the register, then eight shifts apply the polynomial
            // whenever bit 15 is set.
            crc ^= (data[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Trims bits pushed above 16 so the value stays in range for the next byte.
            crc &= 0xFFFF;
        }
        return crc;
    }

    private static byte[] toBytes(int crc) {
        return new byte[] {(byte) (crc >> 8), (byte) crc};
    }
}
