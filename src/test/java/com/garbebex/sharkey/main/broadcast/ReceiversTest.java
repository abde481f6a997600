package com.garbebex.sharkey.main.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.garbebex.sharkey.event.ble.BluetoothOffEvent;
import com.garbebex.sharkey.event.service.AlarmCloseEvent;
import com.garbebex.sharkey.event.system.TimeChangedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiversTest {

    private final List<Object> posted = new ArrayList<Object>();

    public void onEvent(Object event) {
        posted.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void systemChangesBecomeAppEvents() {
        SysBroadcastReceiver receiver = new SysBroadcastReceiver();
        assertTrue(receiver.getIntentFilter().hasAction(Intent.ACTION_TIME_CHANGED));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_TIME_CHANGED));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(2, posted.size());
        assertTrue(posted.get(0) instanceof TimeChangedEvent);
        assertTrue(posted.get(1) instanceof BluetoothOffEvent);
    }

    @Test
    public void firedAlarmAsksToCloseThatAlarmCountedFromOne() {
        AlarmBroadcastReceiver receiver = new AlarmBroadcastReceiver();
        assertTrue(receiver.getIntentFilter().hasAction("ALARMRTCINTENT3"));
        Bundle alarm = new Bundle();
        alarm.putInt("alarmIndex", 2);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("ALARMRTCINTENT3").putExtra("ALARM", alarm));
        assertEquals(1, posted.size());
        assertEquals(3, ((AlarmCloseEvent) posted.get(0)).getAlarmId());
    }
}
