package com.garbebex.sharkey.main.utils;

import android.app.Activity;
import android.app.Dialog;

import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One progress spinner per activity: showing it again keeps the one already shown, and
 * dismiss(activity) closes it.
 */
public class ActivityProgressUtils {

    private static final Map<Activity, Dialog> progressDialogs = new WeakHashMap<Activity, Dialog>();

    public static synchronized Dialog showProgress(Activity activity) {
        Dialog dialog = progressDialogs.get(activity);
        if (dialog == null) {
            dialog = new LoadingNoButtonDialog(activity);
            progressDialogs.put(activity, dialog);
        }
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static synchronized void dismiss(Activity activity) {
        Dialog dialog = progressDialogs.remove(activity);
        DialogUtils.dismissDialog(dialog);
    }
}
