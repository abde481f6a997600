package com.garbebex.sharkey.main.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small text and date helpers for the screens.
 */
public class StringUtils2 {

    private static final String ELLIPSIS = "...";

    /**
     * @return text cut to maxLength characters with "..." appended, or text itself when it is
     *         not longer
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + ELLIPSIS;
    }

    public static boolean isValid(String text) {
        return StringUtils.isNotBlank(text);
    }

    /**
     * @return the rank, or "--" when there is none (blank, 0 or below)
     */
    public static String formatRank(String rank) {
        if (StringUtils.isBlank(rank)) {
            return "--";
        }
        try {
            return Integer.parseInt(rank.trim()) > 0 ? rank.trim() : "--";
        } catch (NumberFormatException e) {
            return rank;
        }
    }

    /**
     * @param minutes a duration in minutes
     * @return the duration as hours and minutes, e.g. 427 as 7h07min
     */
    public static String formatDuration(Context context, int minutes) {
        return context.getString(R.string.duration_hours_minutes, minutes / 60, minutes % 60);
    }

    /**
     * @return now as yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * @return the day whose sleep is shown first: today, at midnight
     */
    public static Date getSleepDate() {
        return DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
    }

    /**
     * @return whether a firmware update can be started on the device now
     */
    public static boolean isOtaSupported(DeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.isConnected() && !deviceInfo.isOtaRunning();
    }

    /**
     * Opens the system installer for the given apk.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
