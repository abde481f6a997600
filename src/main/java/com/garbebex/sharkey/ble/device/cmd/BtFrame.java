package com.garbebex.sharkey.ble.device.cmd;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The band protocol's framing, in one place.
 * <pre>
 * frame  = cmd(1) flag(1) length(2, big endian) data(length)
 * flag   = 0 for a request of the phone and the band's answer to it,
 *          1 for a request the band starts itself
 * </pre>
 * A frame goes over the link in packets of at most the packet size; the receiver joins the
 * packets again by the length in the header.
 */
public class BtFrame {

    public static final int HEADER = 4;
    public static final int FLAG_ANSWER = 0;
    public static final int FLAG_DEVICE = 1;

    public static byte[] encode(int cmd, int flag, byte[] data) {
        int len = data == null ? 0 : data.length;
        byte[] frame = new byte[HEADER + len];
        frame[0] = (byte) cmd;
        frame[1] = (byte) flag;
        frame[2] = (byte) (len >> 8);
        frame[3] = (byte) len;
        if (len > 0) {
            System.arraycopy(data, 0, frame, HEADER, len);
        }
        return frame;
    }

    /**
     * @return the frame cut into packets of at most packetSize bytes
     */
    public static List<byte[]> split(byte[] frame, int packetSize) {
        List<byte[]> packets = new ArrayList<byte[]>();
        for (int i = 0; i < frame.length; i += packetSize) {
            packets.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + packetSize)));
        }
        return packets;
    }

    /**
     * Joins packets into frames. Not thread safe: one assembler per receiving side.
     */
    public static class Assembler {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

        /**
         * @return the frame this packet completes, or null while more packets are due
         */
        public BtResponse add(byte[] packet) {
            buf.write(packet, 0, packet.length);
            byte[] all = buf.toByteArray();
            if (all.length < HEADER) {
                return null;
            }
            int len = ((all[2] & 0xFF) << 8) | (all[3] & 0xFF);
            if (all.length < HEADER + len) {
                return null;
            }
            buf.reset();
            // bytes past the frame start the next one
            buf.write(all, HEADER + len, all.length - HEADER - len);
            return new BtResponse(all[0] & 0xFF, all[1] & 0xFF,
                    Arrays.copyOfRange(all, HEADER, HEADER + len));
        }

        public void reset() {
            buf.reset();
        }
    }
}
