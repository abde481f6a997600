package com.garbebex.sharkey.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garbebex.sharkey.event.sync.EventUploadEvent;

import de.greenrobot.event.EventBus;

/**
 * When an event reminder's time is up (ACTION_EVENT_TIME_UP), asks for the event reminders to be
 * synced again, so the band drops the one that has passed.
 */
public class EventTimeUpBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_EVENT_TIME_UP = "com.garbebex.sharkey.EVENT_TIME_UP";

    public IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_EVENT_TIME_UP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventUploadEvent());
    }
}
