/*
 * Returns the current time as a new Date on each call.
 */
package com.garbebex.sharkey.util;

import java.util.Date;

/**
 * The current time.
 */
public final class TimeProvider {
    private TimeProvider() {
    }

    public static Date now() {
        return new Date();
    }
}
