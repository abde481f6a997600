/*
 * Gathers the command bytes of the band protocol and the helpers that commands use to build and
 * read frame data: UTF-8 text, '|'-joined text fields and four-byte big-endian numbers. Each
 * encode helper has a matching reader, so int32(int32(v), 0) gives v back.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

import java.nio.charset.Charset;

/**
 * The command bytes of the band protocol, and the text and number coding its commands share.
 */
public final class Cmds {

    public static final int SMS_REMIND = 0;
    public static final int INCOMING_CALL = 1;
    public static final int ALARM = 2;
    public static final int CALL_STOP = 3;
    public static final int TIME_SYNC = 4;
    public static final int FIND_PHONE = 5;
    public static final int LANGUAGE = 6;
    public static final int DEVICE_NAME = 7;
    public static final int STEP_TARGET = 8;
    public static final int SEDENTARY = 9;
    public static final int SPORT_INFO = 10;
    public static final int SWITCH_SETTING = 11;
    public static final int MODE_SWITCH = 12;
    public static final int INTERVAL = 13;
    public static final int BATTERY = 14;
    public static final int DEVICE_INFO = 15;
    public static final int CITY_CODE = 16;
    public static final int PEDO = 17;
    public static final int HEART_RATE = 18;
    public static final int BLOOD_OXYGEN = 19;
    public static final int WEATHER = 20;
    public static final int QUERY = 21;
    public static final int SPEED = 22;
    public static final int APDU = 0x30;
    public static final int OTA_REQ = 0x40;
    public static final int OTA_INIT = 0x41;
    public static final int OTA_DATA = 0x42;

    public static final Charset UTF8 = Charset.forName("UTF-8");

    private Cmds() {
    }

    public static byte[] text(String s) {
        // A null string becomes an empty array, so callers can copy it into a frame without
        // checking for null.
        return s == null ? new byte[0] : s.getBytes(UTF8);
    }

    /**
     * Text fields joined by '|'.
     */
    public static byte[] fields(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append('|');
            }
            // A null value becomes an empty field, which keeps the field count, so fields("a",
            // null, "b") gives a||b.
            sb.append(values[i] == null ? "" : values[i]);
        }
        return text(sb.toString());
    }

    public static String[] fields(byte[] data) {
        // The limit -1 keeps trailing empty fields, so a|| splits into three strings, not one; an
        // empty array gives one empty string.
        return new String(data, UTF8).split("\\|", -1);
    }

    public static byte[] int32(int v) {
        // The most significant byte comes first, so 258 gives 00 00 01 02.
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static int int32(byte[] b, int off) {
        // Each byte is masked with 0xFF so that a byte such as -1 adds 255 instead of spreading
        // sign bits.
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16)
                | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }
}
