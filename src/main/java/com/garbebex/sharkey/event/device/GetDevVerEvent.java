package com.garbebex.sharkey.event.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * The band version is known; check for a firmware update.
 */
public class GetDevVerEvent {
    private DeviceInfo device;

    public GetDevVerEvent(DeviceInfo device) {
        this.device = device;
    }

    public DeviceInfo getDevice() {
        return device;
    }
}
