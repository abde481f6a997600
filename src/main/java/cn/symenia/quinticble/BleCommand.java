/*
 * Holds a byte payload to send and a type code: 1 when built with a command id, 2 when built from
 * the payload alone.
 */
package cn.symenia.quinticble;

final class BleCommand {
    private byte[] payload;
    private int type;

    BleCommand(int commandId, byte[] data) {
        type = 1;
        payload = data;
    }

    BleCommand(byte[] data) {
        type = 2;
        payload = data;
    }
    public final byte[] getPayload() {
        return payload;
    }
    public final int getType() {
        return type;
    }
}
