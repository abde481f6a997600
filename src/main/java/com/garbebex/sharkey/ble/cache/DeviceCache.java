package com.garbebex.sharkey.ble.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What was learnt from the band over the current link; SharkService clears it when the link drops.
 */
public final class DeviceCache {
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<String, Object>();

    private DeviceCache() {
    }

    public static void clear() {
        VALUES.clear();
    }
}
