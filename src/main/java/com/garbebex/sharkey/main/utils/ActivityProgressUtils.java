/*
 * Keeps at most one progress dialog per activity in a static map that is keyed weakly by activity
 * and holds the dialog weakly too. showProgress reuses a dialog that is still reachable, or else
 * makes and records a new one. dismiss removes the entry before closing its dialog, so the next
 * showProgress builds a fresh one.
 */
package com.garbebex.sharkey.main.utils;

import android.app.Activity;
import android.app.Dialog;

import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One progress spinner per activity: showing it again keeps the one already shown, and
 * dismiss(activity) closes it.
 */
public class ActivityProgressUtils {

    private static final Map<Activity, WeakReference<Dialog>> progressDialogs = new WeakHashMap<Activity, WeakReference<Dialog>>();

    public static synchronized Dialog showProgress(Activity activity) {
        WeakReference<Dialog> ref = progressDialogs.get(activity);
        Dialog dialog = ref != null ? ref.get() : null;
        if (dialog == null) {
            dialog = new LoadingNoButtonDialog(activity);
            progressDialogs.put(activity, new WeakReference<Dialog>(dialog));
        }
        // A finishing activity still gets the dialog back, but it is not shown.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static synchronized void dismiss(Activity activity) {
        WeakReference<Dialog> ref = progressDialogs.remove(activity);
        Dialog dialog = ref != null ? ref.get() : null;
        DialogUtils.dismissDialog(dialog);
    }
}
