/*
 * Turns system broadcasts into EventBus posts. The receiver is registered with the filter from
 * getIntentFilter, and onReceive picks the event to post by the intent's action.
 */
package com.garbebex.sharkey.main.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garbebex.sharkey.event.ble.BluetoothOffEvent;
import com.garbebex.sharkey.event.sync.NetworkChangeSyncEvent;
import com.garbebex.sharkey.event.system.ConnectEvent;
import com.garbebex.sharkey.event.system.TimeChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * Passes the phone's system changes on to the app as events: a time or time zone change, the
 * network coming up (and with it a sync of what waits for upload), and Bluetooth being switched off.
 */
public class SysBroadcastReceiver extends BroadcastReceiver {

    /**
     * Only the actions added here reach onReceive, so a new branch there also needs its action
     * added to this filter.
     */
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            EventBus.getDefault().post(new TimeChangedEvent());
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // A missing manager is handled like having no active network.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // Only a connected network posts, and losing the network posts nothing; ConnectEvent
            // is posted before the sync event.
            if (info != null && info.isConnected()) {
                EventBus.getDefault().post(new ConnectEvent());
                EventBus.getDefault().post(new NetworkChangeSyncEvent());
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra gives ERROR, which matches no state; only STATE_OFF posts, not the
            // turning-off or turning-on states.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_OFF) {
                EventBus.getDefault().post(new BluetoothOffEvent());
            }
        }
    }
}
