package com.garbebex.ota.core.event;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * Posted on EventBus when a band's firmware update has failed; SharkService marks the failure
 * and checks for an update again for the same band.
 */
public class UpOtaFailEvent {
    public final DeviceInfo device;

    public UpOtaFailEvent(DeviceInfo device) {
        this.device = device;
    }
}
