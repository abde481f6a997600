package com.garbebex.sharkey.main.utils;

import android.os.SystemClock;

/**
 * Drops calls that come too soon after the previous one of the same kind: taps, ringing
 * callbacks and token error prompts each keep their own time.
 */
public class CallUtils {

    private static final long FAST_CLICK_INTERVAL = 1000;
    private static final long REPEATED_RING_INTERVAL = 1000;

    private static long lastClickTime;
    private static long lastRingTime;
    private static long lastCallTime;

    /**
     * @return whether a tap came within a second of the previous one
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * @return whether a ringing callback came within a second of the previous one
     */
    public static synchronized boolean isRepeated() {
        long now = SystemClock.elapsedRealtime();
        boolean repeated = lastRingTime != 0 && now - lastRingTime < REPEATED_RING_INTERVAL;
        lastRingTime = now;
        return repeated;
    }

    /**
     * @return whether the previous call came less than intervalMillis ago
     */
    public static synchronized boolean isRecentCall(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean recent = lastCallTime != 0 && now - lastCallTime < intervalMillis;
        lastCallTime = now;
        return recent;
    }
}
