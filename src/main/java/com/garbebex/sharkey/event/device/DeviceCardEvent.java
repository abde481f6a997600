/*
 * A SyncDataEvent, so one of the requests to sync data with the server, carrying one DeviceInfo
 * that is set at construction and read through its getter.
 */
package com.garbebex.sharkey.event.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.event.sync.SyncDataEvent;

/**
 * The cards on this band to upload.
 */
public class DeviceCardEvent extends SyncDataEvent {
    private DeviceInfo deviceInfo;

    public DeviceCardEvent(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
