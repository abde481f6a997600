package com.garbebex.sharkey.main.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garbebex.sharkey.util.AppContext;

/**
 * Shows short toasts from anywhere in the app, with the application context; a call from a
 * background thread is passed to the main thread.
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(int resId) {
        showToast(AppContext.getContext().getString(resId));
    }

    public static void showToast(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
