package com.garbebex.sharkey.event.service;

/**
 * The message the band is being reminded of: caller number, text, the serial number of the
 * current reminder and the index of its last part.
 */
public final class SmsRemindInfo {
    private static String callNumber;
    private static String smsContent;
    private static int serialNo;
    private static int lastIndex;

    private SmsRemindInfo() {
    }

    /** Starts a new reminder: the next serial number, from its first part. */
    public static synchronized void remind() {
        serialNo = (serialNo + 1) & 0xFF;
        lastIndex = 0;
    }

    public static synchronized String getCallNumber() {
        return callNumber;
    }

    public static synchronized String getSmsContent() {
        return smsContent;
    }

    public static synchronized int getSerialNo() {
        return serialNo;
    }

    public static synchronized int getLastIndex() {
        return lastIndex;
    }
}
