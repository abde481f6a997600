package com.garbebex.base.ble.impl;

import android.bluetooth.BluetoothDevice;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

import java.util.Map;

/**
 * Reads a scan's advertisement: which model a band is (by the start of its advertised name) and
 * its serial number (its manufacturer data, as text).
 */
public class ConnectionBiz {

    private static final int AD_NAME_SHORT = 0x08;
    private static final int AD_NAME = 0x09;
    private static final int AD_MANUFACTURER = 0xFF;

    /**
     * @param models advertised name start to type code; null takes every named device
     * @return the band, or null when the advertisement is no known model's
     */
    public DeviceInfo toDevice(BluetoothDevice device, int rssi, byte[] scanRecord,
            Map<String, Integer> models) {
        String name = null;
        String sn = null;
        for (int i = 0; scanRecord != null && i + 1 < scanRecord.length; ) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + 1 + len > scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            String value = new String(scanRecord, i + 2, len - 1);
            if (type == AD_NAME || type == AD_NAME_SHORT) {
                name = value;
            } else if (type == AD_MANUFACTURER) {
                sn = value;
            }
            i += 1 + len;
        }
        if (name == null) {
            name = device.getName();
        }
        if (name == null) {
            return null;
        }
        int code = 0;
        if (models != null) {
            Integer found = null;
            for (Map.Entry<String, Integer> e : models.entrySet()) {
                if (name.startsWith(e.getKey())) {
                    found = e.getValue();
                }
            }
            if (found == null) {
                return null;
            }
            code = found;
        }
        DeviceInfo dev = new DeviceInfo(device.getAddress(), name, code);
        dev.setSn(sn);
        dev.setRssi(rssi);
        return dev;
    }
}
