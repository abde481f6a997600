package com.garbebex.sharkey.ble.device.cmd.impl.setting;

import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;

/**
 * Turns the incoming-call reminder on the band on (0x80) or off (0x00).
 */
public class ModeSwitchCommand extends SwitchCommand {

    public ModeSwitchCommand(byte value) {
        super(value);
    }

    @Override
    protected int getCmd() {
        return Cmds.MODE_SWITCH;
    }
}
