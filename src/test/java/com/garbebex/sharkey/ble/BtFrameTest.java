/*
 * Encodes two frames back to back, cuts the joined bytes into 20-byte packets and feeds them one
 * at a time to an Assembler. The Assembler must give back both frames in order, with command, flag
 * and data intact and nothing left over.
 */
package com.garbebex.sharkey.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garbebex.sharkey.ble.device.cmd.BtFrame;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;

/**
 * The band framing: frames cut into 20-byte packets join again, back to back.
 */
public class BtFrameTest {

    @Test
    public void framesSplitIntoPacketsJoinAgainInOrder() {
        // At 300 bytes the frame spans many packets; the byte values wrap, so 256 becomes 0 again.
        byte[] big = new byte[300];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) i;
        }
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        byte[] first = BtFrame.encode(0x42, BtFrame.FLAG_ANSWER, big);
        byte[] second = BtFrame.encode(5, BtFrame.FLAG_DEVICE, new byte[] {0});
        wire.write(first, 0, first.length);
        wire.write(second, 0, second.length);
        // The cut runs over the joined stream, so one packet can hold the end of the first frame
        // and the start of the second.
        List<byte[]> packets = BtFrame.split(wire.toByteArray(), 20);
        assertEquals(20, packets.get(0).length);

        BtFrame.Assembler in = new BtFrame.Assembler();
        BtResponse a = null;
        int i = 0;
        // Leaves i one past the packet that completed the first frame, where the second loop picks
        // up.
        for (; a == null; i++) {
            a = in.add(packets.get(i));
        }
        assertEquals(0x42, a.getCmd());
        assertArrayEquals(big, a.getData());
        // the packet that ended the first frame began the second one
        BtResponse b = in.add(new byte[0]);
        // The empty add lets the Assembler give out a frame already held whole in leftover bytes;
        // more packets are fed only if it gives null.
        for (; b == null; i++) {
            b = in.add(packets.get(i));
        }
        assertEquals(5, b.getCmd());
        assertEquals(BtFrame.FLAG_DEVICE, b.getFlag());
        assertArrayEquals(new byte[] {0}, b.getData());
        // After both frames an empty add yields null, so no frame is given twice.
        assertNull(in.add(new byte[0]));
    }
}
