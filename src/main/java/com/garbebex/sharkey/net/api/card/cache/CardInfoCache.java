package com.garbebex.sharkey.net.api.card.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The card number last read from each device, kept in memory by device type and device id.
 */
public final class CardInfoCache {
    private static final Map<String, String> cardNumbers = new ConcurrentHashMap<String, String>();

    private CardInfoCache() {
    }

    public static void put(Object deviceType, String deviceId, String cardNumber) {
        cardNumbers.put(deviceType + "/" + deviceId, cardNumber);
    }
}
