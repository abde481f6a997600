package com.garbebex.sharkey.b;

/**
 * Useful constants for time.
 */
public final class TimeConstants {

    /**
     * 每分钟所包含的毫秒数，值为{@value}
     */
    public static final int MILLIS_PER_MINUTE = 60 * 1000;

    /**
     * 每小时所包含的分钟数，值为{@value}
     */
    public static final int MINUTES_PER_HOUR = 60;

    /**
     * 每分钟所包含的秒数，值为{@value}
     */
    public static final int SECONDS_PER_MINUTE = 60;

    /**
     * 每分钟所包含的毫秒数，值为{@value}
     */
    public static final int MILLIS_PER_MINUTE_COPY = 60 * 1000;
}
