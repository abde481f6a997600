package com.garbebex.sharkey.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;

/**
 * Images kept as text: bytes to Base64 and back, and Base64 text or files to bitmaps.
 */
public final class Digests {
    private Digests() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String digest(byte[] data) {
        return encode(data);
    }

    public static String bytesToString(byte[] data) {
        return encode(data);
    }

    /**
     * @return the bitmap in the Base64 text, or null when there is none
     */
    public static Bitmap stringToBitmap(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A bitmap from a file path, or else from Base64 text. */
    public static Bitmap decodeBitmap(String pathOrText) {
        if (pathOrText != null && new File(pathOrText).isFile()) {
            return loadBitmap(pathOrText);
        }
        return stringToBitmap(pathOrText);
    }

    public static Bitmap loadBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
