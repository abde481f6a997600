package com.garbebex.sharkey.tools;

import com.garbebex.sharkey.common.AmountConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Card data conversions: hex fields to numbers, fen to yuan text, and card time stamps (seconds
 * since 1995-01-01 00:00 Singapore time) to text.
 */
public final class CardDataUtils {
    private static final TimeZone CARD_ZONE = TimeZone.getTimeZone("GMT+08:00");

    private CardDataUtils() {
    }

    public static long hexToLong(String hex) {
        return Long.parseLong(hex.trim(), 16);
    }

    /** The unsigned value of the hex field in decimal digits. */
    public static String hexToDecimal(String hex) {
        return String.valueOf(hexToLong(hex));
    }

    /** The magnitude of a two's complement hex field in decimal digits, e.g. "FFFFF6" gives "10". */
    public static String negativeHexToDecimal(String hex) {
        long value = hexToLong(hex);
        long range = 1L << (4 * hex.trim().length());
        return String.valueOf(range - value);
    }

    /** Fen as yuan with two decimals. */
    public static String formatBalance(long fen) {
        return AmountConverter.fenToYuan(fen);
    }

    /** Decimal fen digits as yuan with two decimals. */
    public static String formatAmount(String fen) {
        return AmountConverter.fenToYuan(Long.parseLong(fen.trim()));
    }

    public static String toDisplayTime(String hexSeconds) {
        return format(hexSeconds, "yyyy-MM-dd HH:mm");
    }

    public static String toRecordTime(String hexSeconds) {
        return format(hexSeconds, "yyyyMMddHHmmss");
    }

    private static String format(String hexSeconds, String pattern) {
        Calendar epoch = Calendar.getInstance(CARD_ZONE);
        epoch.clear();
        epoch.set(1995, Calendar.JANUARY, 1);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(CARD_ZONE);
        return format.format(new Date(epoch.getTimeInMillis() + hexToLong(hexSeconds) * 1000L));
    }

    /** The text cut into pieces of the given length; the last may be shorter. */
    public static List<String> splitByLength(String text, int length) {
        List<String> parts = new ArrayList<String>();
        for (int i = 0; i < text.length(); i += length) {
            parts.add(text.substring(i, Math.min(text.length(), i + length)));
        }
        return parts;
    }
}
