package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * Asks the band who it is: serial number, type, features and versions.
 */
public class DeviceSerNumCmd extends BleRequest<DeviceSerNumResponse> {

    @Override
    protected int getCmd() {
        return Cmds.DEVICE_INFO;
    }

    @Override
    protected byte[] encode() {
        return new byte[0];
    }

    @Override
    protected DeviceSerNumResponse decode(byte[] data) {
        String[] f = Cmds.fields(data);
        return f.length < 9 ? null : new DeviceSerNumResponse(f);
    }
}
