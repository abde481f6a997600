package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * A command the band answers with a status byte.
 */
public abstract class CommandRequest extends BleRequest<CommandResult> {

    @Override
    protected CommandResult decode(byte[] data) {
        return new CommandResult(data);
    }
}
