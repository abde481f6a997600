package com.garbebex.sharkey.ble.device.cmd.impl.setting;

import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;

/**
 * Turns the phone-notification reminder on the band on (0x80) or off (0x00).
 */
public class SwitchSettingCommand extends SwitchCommand {

    public SwitchSettingCommand(byte value) {
        super(value);
    }

    @Override
    protected int getCmd() {
        return Cmds.SWITCH_SETTING;
    }
}
