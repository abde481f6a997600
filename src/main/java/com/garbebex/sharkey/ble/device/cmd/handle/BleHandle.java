package com.garbebex.sharkey.ble.device.cmd.handle;

/**
 * What writes a command frame to the band: the link of the device manager, or the one of a
 * connection adapter.
 */
public interface BleHandle {

    /**
     * @return whether every packet of the frame was written
     */
    boolean send(byte[] frame);
}
