/*
 * Keeps one application context in a static field for code that has no Context, and answers
 * questions about the app, the phone, the locale and versions from it. init must run before
 * getContext, getAppVersion or getPackageInfo, since those read the field directly. Version
 * strings are compared part by part as numbers in compareVersion, which the check, lower and older
 * helpers all wrap. All four bitmap helpers use one routine that crops the centre square into a
 * circle.
 */
package com.garbebex.sharkey.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.garbebex.sharkey.util.config.ConfigHolder;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.Locale;

/**
 * Holds the application context for code that has none at hand, and answers questions about the
 * app, the phone and firmware versions. Also serves as the context holder: init it once from the
 * Application, then use the static getContext().
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    /**
     * Static, so one context serves all callers; it is set by init and stays null before that.
     */
    private static Context context;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext get() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // Keeps the application context when there is one, so the static field does not hold an
        // Activity alive; falls back to the given context when that call returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True while the given application has not been handed to init.
     */
    public static boolean isNotInit(Context app) {
        // Only null checks: true when either the argument or the stored context is null, without
        // comparing the two objects.
        return app == null || context == null;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isTestEnv() {
        // True when a config is set and its exec type is anything but 1002, the release type; with
        // no config set it is false.
        return ConfigHolder.getConfig() != null && ConfigHolder.getConfig().getExecType() != 1002;
    }

    public static boolean isChinese() {
        // Reads the default locale on each call, so it follows a language change while the app
        // runs.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * The band has one local language besides its default: Chinese.
     */
    public static boolean isLocalLanguage() {
        return isChinese();
    }

    public static boolean isOverseasVersion() {
        return !isChinese();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getAppVersion() {
        // Needs init first; gives "" when the package info cannot be found.
        PackageInfo info = getPackageInfo(context.getPackageName());
        return info != null ? info.versionName : "";
    }

    /**
     * @return the installed package, or null when it is not installed
     */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            // Flags 0 asks only for the basic package fields, such as versionName.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Compares dotted versions part by part as numbers ("1.9" < "1.10"). Blank counts as lowest.
     */
    public static int compareVersion(String a, String b) {
        // Null becomes "" and the text is split on a literal dot; "" splits into one empty part,
        // which counts as 0.
        String[] x = StringUtils.defaultString(a).trim().split("\\.");
        String[] y = StringUtils.defaultString(b).trim().split("\\.");
        // Runs to the longer array and pads the shorter one with 0, so "2" equals "2.0"; "1.9"
        // against "1.10" compares 9 with 10 and gives -1.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? toNumber(x[i]) : 0;
            long q = i < y.length ? toNumber(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        // Drops every non-digit so suffixes still compare: "3-beta" counts as 3 and "rc" as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** version >= minVersion */
    public static boolean checkVersion(String version, String minVersion) {
        return compareVersion(version, minVersion) >= 0;
    }

    public static boolean isVersionAtLeast(String version, String minVersion) {
        return checkVersion(version, minVersion);
    }

    /** version < limit */
    public static boolean isVersionLower(String version, String limit) {
        return compareVersion(version, limit) < 0;
    }

    /** version is older than base */
    public static boolean isVersionOlder(String base, String version) {
        // Arguments are base then version, the reverse of isVersionLower: isVersionOlder("2.0",
        // "1.5") is true.
        return compareVersion(version, base) < 0;
    }

    /**
     * Crops the centre square of the bitmap into a circle.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Side of the largest centred square: 200 by 100 gives 100, with left 50 and top 0 below.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is drawn first, so it becomes the destination the bitmap is masked by.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, which leaves the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        // The source rect is the centred square of the input, drawn over the whole output.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    public static Bitmap roundBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    public static Bitmap toAvatarBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    public static Bitmap createHeadBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }
}
