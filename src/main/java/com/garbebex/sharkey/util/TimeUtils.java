package com.garbebex.sharkey.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date and time conversions. Times stored as int are seconds since 1970.
 */
public final class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Forms accepted from the server, longest first. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", "yyyy-MM-dd", "yyyyMMdd"};

    private TimeUtils() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String format(Date date) {
        return format(date, DEFAULT_PATTERN);
    }

    public static String formatTime(int seconds) {
        return format(toDate(seconds));
    }

    public static Date toDate(long seconds) {
        return new Date(seconds * 1000L);
    }

    /**
     * @return the date, or null when the text has none of the accepted forms
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            if (pattern.replace("'", "").length() == text.trim().length()) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                    format.setLenient(false);
                    return format.parse(text.trim());
                } catch (ParseException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * @throws IllegalArgumentException when the text is no time
     */
    public static int toSeconds(String text) {
        Date date = parseDate(text);
        if (date == null) {
            throw new IllegalArgumentException("not a time: " + text);
        }
        return (int) (date.getTime() / 1000L);
    }

    /** Minutes as "h:mm", e.g. 450 gives "7:30". */
    public static String formatDuration(long minutes) {
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    /** Whole days from the date until now. */
    public static int getDaysSince(Date date) {
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
    }
}
