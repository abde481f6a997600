package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * Who the band is: the text fields sn, mac, type, mode, feature bits, 7816 support (1/0),
 * firmware, Bluetooth and Bluetooth boot versions, then, from a band that pairs safely, its pair
 * mode (2 safe pairing) and safe pairing type (0 confirm on the band, 1 pin code).
 */
public class DeviceSerNumResponse {

    private final String[] f;

    public DeviceSerNumResponse(String[] fields) {
        this.f = fields;
    }

    public String getSn() {
        return f[0];
    }

    public String getMac() {
        return f[1];
    }

    public String getVer() {
        return f[6];
    }

    /**
     * Copies what the band said into the device.
     */
    public void fill(DeviceInfo dev) {
        dev.setSn(f[0]);
        dev.setDeviceType(Integer.parseInt(f[2]));
        dev.setMode(Integer.parseInt(f[3]));
        dev.getFeatures().setBits(Integer.parseInt(f[4]));
        dev.setSupport7816("1".equals(f[5]));
        dev.setVer(f[6]);
        dev.setVerBt(f[7]);
        dev.setVerBtPt(f[8]);
        if (f.length > 10) {
            dev.setPairMode(Integer.parseInt(f[9]));
            dev.setSafeModeType(Integer.parseInt(f[10]));
        }
        dev.setDeviceInfoLoaded(true);
    }
}
