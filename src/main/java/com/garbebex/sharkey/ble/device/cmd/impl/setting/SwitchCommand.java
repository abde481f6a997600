package com.garbebex.sharkey.ble.device.cmd.impl.setting;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * A reminder switch of the band: one byte, 0x80 on and 0x00 off.
 */
abstract class SwitchCommand extends BleRequest<SwitchResult> {

    private final byte value;

    SwitchCommand(byte value) {
        this.value = value;
    }

    @Override
    protected byte[] encode() {
        return new byte[] {value};
    }

    @Override
    protected SwitchResult decode(byte[] data) {
        return new SwitchResult(data);
    }
}
