/*
 * Looks up the system notification manager through the context held by AppContext.
 */
package com.garbebex.sharkey.main.helper;

import android.app.NotificationManager;
import android.content.Context;

import com.garbebex.sharkey.util.AppContext;

/**
 * Gives the app's notification manager.
 */
public class NotificationHelper {

    public static NotificationManager getManager() {
        return (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
