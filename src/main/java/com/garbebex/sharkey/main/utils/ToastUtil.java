package com.garbebex.sharkey.main.utils;

import android.widget.Toast;

import com.garbebex.sharkey.util.AppContext;

/**
 * Shows short toasts from anywhere in the app, with the application context.
 */
public class ToastUtil {

    public static void showToast(int resId) {
        showToast(AppContext.getContext().getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
