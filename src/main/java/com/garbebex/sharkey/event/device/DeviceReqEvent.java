package com.garbebex.sharkey.event.device;

import com.garbebex.sharkey.ble.device.cmd.BtResponse;

/**
 * A request the band sent on its own.
 */
public class DeviceReqEvent extends DeviceEvent {
    private BtResponse response;

    public DeviceReqEvent(BtResponse response) {
        this.response = response;
    }

    public BtResponse getResponse() {
        return response;
    }
}
