package com.garbebex.sharkey.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.garbebex.sharkey.event.service.AlarmCloseEvent;

import de.greenrobot.event.EventBus;

/**
 * Receives the alarms that CallPresenter.scheduleAlarm sets (actions ALARMRTCINTENT1 to 4, the
 * 0-based index in the "ALARM" bundle) and asks the service to close the alarm that went off,
 * numbered from 1.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    private static final String[] ACTIONS = {"ALARMRTCINTENT1", "ALARMRTCINTENT2", "ALARMRTCINTENT3", "ALARMRTCINTENT4"};

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle alarm = intent.getBundleExtra("ALARM");
        if (alarm != null) {
            EventBus.getDefault().post(new AlarmCloseEvent(alarm.getInt("alarmIndex") + 1));
        }
    }
}
