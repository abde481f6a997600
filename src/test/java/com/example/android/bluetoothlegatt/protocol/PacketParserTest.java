/*
 * Builds a sport packet with PacketBuilder and checks that PacketParser reads it back when it
 * starts partway into a larger array. It also checks that a non-zero response code and a type
 * mismatch are rejected with PacketException codes.
 */
package com.example.android.bluetoothlegatt.protocol;

import com.example.android.bluetoothlegatt.protocol.model.SportRecord;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * A packet laid out by PacketBuilder parses back, from any offset in a larger buffer.
 */
public class PacketParserTest {

    private static byte[] sportPacket(byte responseCode) throws PacketException {
        PacketBuilder b = new PacketBuilder();
        b.appendByte((byte) 0x02).appendByte(responseCode);      // type, response code
        // Three shorts per activity; the assertions show how the parser turns them: walk 25, 10, 2
        // read back as 100 steps, 40 distance, 60 time, and run 5 reads back as 20 steps.
        b.appendShort((short) 25).appendShort((short) 10).appendShort((short) 2);  // walk
        b.appendShort((short) 5).appendShort((short) 3).appendShort((short) 1);    // run
        return b.getBytes();
    }

    @Test
    public void sportRecordsRoundTripAtAnOffset() throws PacketException {
        byte[] packet = sportPacket((byte) 0);
        // Three leading bytes before the packet make the parser honour the offset.
        byte[] buffer = new byte[packet.length + 3];
        System.arraycopy(packet, 0, buffer, 3, packet.length);

        List<SportRecord> records = new PacketParser(buffer, 3, packet.length).getSportRecords();

        assertEquals(1, records.size());
        assertEquals(100, records.get(0).walkSteps);
        assertEquals(40, records.get(0).walkDistance);
        assertEquals(60, records.get(0).walkTime);
        assertEquals(20, records.get(0).runSteps);
    }

    @Test
    public void deviceErrorCodeAndWrongTypeAreRejected() throws PacketException {
        try {
            // The constructor already checks the response code: 0x80 as a signed byte is -128, the
            // code the exception carries.
            new PacketParser(sportPacket((byte) 0x80), 0, PacketBuilder.LENGTH);
            fail("device error accepted");
        } catch (PacketException e) {
            assertEquals(-128, e.getCode());
        }
        try {
            // Type 0x02 checked against 0x05 fails with code -5.
            new PacketParser(sportPacket((byte) 0), 0, PacketBuilder.LENGTH).checkType((byte) 0x05, "x");
            fail("wrong type accepted");
        } catch (PacketException e) {
            assertEquals(-5, e.getCode());
        }
    }
}
