/*
 * Asks the band for its charge with an empty request. Decoding the answer also stores the level on
 * the active device, when there is one, and posts a BatteryEvent before the result is returned.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.DeviceManager;
import com.garbebex.sharkey.ble.device.cmd.BleRequest;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.event.device.BatteryEvent;

import de.greenrobot.event.EventBus;

/**
 * Reads the band's charge; the active device keeps it and a BatteryEvent tells the screens.
 */
public class ElecQueryCommand extends BleRequest<ElecQueryResult> {

    @Override
    protected int getCmd() {
        return Cmds.BATTERY;
    }

    @Override
    protected byte[] encode() {
        return new byte[0];
    }

    @Override
    protected ElecQueryResult decode(byte[] data) {
        // An empty answer gives null, and nothing is stored or posted.
        if (data.length < 1) {
            return null;
        }
        DeviceInfo dev = DeviceManager.getActiveDevice();
        if (dev != null) {
            dev.getBattery().setLevel(data[0]);
        }
        EventBus.getDefault().post(new BatteryEvent(data[0]));
        return new ElecQueryResult(data[0]);
    }
}
