/*
 * Checks ByteUtils hex and integer conversions: hex output is upper case, hex input is read in
 * either case, integers are big-endian, and odd-length hex is refused.
 */
package com.garbebex.sharkey.util;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ByteUtilsTest {

    @Test
    public void hexRoundTrip() {
        byte[] data = {0x00, (byte) 0xA4, 0x04, (byte) 0xFF};
        assertEquals("00A404FF", ByteUtils.bytesToHex(data));
        assertArrayEquals(data, ByteUtils.hexToBytes("00a404ff"));
    }

    @Test
    public void intsAreBigEndian() {
        // 258 is 0x0102, so its four big-endian bytes are 0, 0, 1, 2, and the two bytes 1, 2 read
        // back as 258.
        assertArrayEquals(new byte[] {0, 0, 1, 2}, ByteUtils.intToBytes(258));
        assertEquals(258, ByteUtils.bytesToInt(new byte[] {1, 2}));
    }

    @Test
    public void cityCodeSurvivesHexText() {
        // The hex text keeps four digits, so the leading zero of 0755 survives; null reads back as
        // -1.
        assertEquals("0755", ByteUtils.intToHex(0x755));
        assertEquals(0x755, ByteUtils.hexToInt("0755"));
        assertEquals(-1, ByteUtils.hexToInt(null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void oddHexIsRefused() {
        ByteUtils.hexToBytes("ABC");
    }
}
