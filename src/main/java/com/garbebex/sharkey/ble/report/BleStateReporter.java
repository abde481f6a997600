package com.garbebex.sharkey.ble.report;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counts the link's GATT events and failed writes, for the logs.
 */
public class BleStateReporter {

    private static final Logger logger = LoggerFactory.getLogger(BleStateReporter.class.getSimpleName());
    private static int events;
    private static int failures;

    public static synchronized void report() {
        events++;
    }

    public static synchronized void reportFailure() {
        failures++;
        logger.warn("ble write failures: {} of {} events", failures, events);
    }
}
