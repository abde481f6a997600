package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Gives the band the name the user chose for it.
 */
public class DeviceNameCommand extends CommandRequest {

    private final String name;

    public DeviceNameCommand(String name) {
        this.name = name;
    }

    @Override
    protected int getCmd() {
        return Cmds.DEVICE_NAME;
    }

    @Override
    protected byte[] encode() {
        return Cmds.text(name);
    }
}
