/*
 * Enables, binds with a switch string and a TelephonyManager, unbinds, and disables.
 */
package com.garbebex.sharkey.mvp.biz;

import android.telephony.TelephonyManager;

public interface DeviceBinder {
    void enable();
    void bind(String notificationSwitch, TelephonyManager tm);
    void unbind();
    void disable();
}
