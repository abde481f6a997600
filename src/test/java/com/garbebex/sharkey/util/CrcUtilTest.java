/*
 * Checks that CrcUtil gives the same two-byte CRC for a byte array and for a file holding the same
 * bytes.
 */
package com.garbebex.sharkey.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;

public class CrcUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void chunkAndFileGiveTheSameCrc() throws Exception {
        byte[] data = "123456789".getBytes("US-ASCII");
        // The nine ASCII digits are the usual CRC check input, and the expected two bytes pin the
        // result.
        assertArrayEquals(new byte[] {0x29, (byte) 0xB1}, CrcUtil.calcCrc(data));
        File file = tmp.newFile("ota.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        // The file is written and closed first, so calcFileCrc reads all nine bytes.
        assertArrayEquals(CrcUtil.calcCrc(data), CrcUtil.calcFileCrc(file));
    }
}
