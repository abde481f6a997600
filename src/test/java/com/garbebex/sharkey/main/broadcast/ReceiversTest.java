/*
 * Feeds hand-built intents straight into the app's broadcast receivers and checks what they post
 * on the default EventBus. The test instance listens to that bus with a catch-all onEvent,
 * registering before each test and unregistering after it. Time and Bluetooth-state broadcasts
 * become app events, and an alarm broadcast becomes a close request for that alarm. A connectivity
 * broadcast, with DeviceEventHandler also on the bus, uploads the stored trade records only while
 * an active network exists.
 */
package com.garbebex.sharkey.main.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.TradeRecordRepository;
import com.garbebex.sharkey.event.ble.BluetoothOffEvent;
import com.garbebex.sharkey.event.service.AlarmCloseEvent;
import com.garbebex.sharkey.event.system.TimeChangedEvent;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.sync.DeviceEventHandler;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiversTest {

    /**
     * Events delivered to this test, in the order they were posted; a new list for each test
     * because JUnit creates a new instance per test method.
     */
    private final List<Object> posted = new ArrayList<Object>();

    /**
     * EventBus 2 finds subscriber methods by the name onEvent and their parameter type, so an
     * Object parameter receives every event posted while the test is registered.
     */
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
        // The receiver's own filter must include the time action, or the system would never
        // deliver that broadcast to it.
        assertTrue(receiver.getIntentFilter().hasAction(Intent.ACTION_TIME_CHANGED));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_TIME_CHANGED));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Three broadcasts are expected to give two events, because the Bluetooth STATE_ON change
        // posts nothing this listener sees and only STATE_OFF becomes a BluetoothOffEvent.
        assertEquals(2, posted.size());
        assertTrue(posted.get(0) instanceof TimeChangedEvent);
        assertTrue(posted.get(1) instanceof BluetoothOffEvent);
    }

    /** Keeps a trade read from the band's card, as the card queries save them. */
    private static void trade(String time, String amount) {
        TradeRecord trade = new TradeRecord();
        trade.setTradeTime(time);
        trade.setAmount(amount);
        trade.setCardNo("1000000001");
        // Time and amount are joined into the raw data, so the two trades stored by the test
        // differ, for example "170801120000" + "2.00".
        trade.setRawData(time + amount);
        trade.setTradeType("06");
        trade.setMerchant("1000");
        // Whole hours since the epoch; for example, 7,200,000 ms divided by 3,600,000 gives 2.
        trade.setSaveHour(System.currentTimeMillis() / 3600000L);
        trade.setDeviceSn("SN0000000001");
        trade.setBalance("");
        // The id comes from the signed-in user, so trades must be stored only after signIn.
        trade.setUserId(UserManager.getUserId());
        trade.setStatus(1);
        new TradeRecordRepository().add(trade);
    }

    /** Waits up to ms for the handler's uploads to end with no type-1 (unsent) trade left. */
    private static boolean tradesSent(long ms) throws Exception {
        return BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While any thread's stack still holds a DeviceEventHandler frame, the upload
                // counts as running and the check answers false, so an empty table read in the
                // middle of an upload is not taken as done.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    if (Arrays.toString(stack).contains(DeviceEventHandler.class.getName())) {
                        return false;
                    }
                }
                // At most 10 rows are asked for, which covers the two trades this test stores; an
                // empty result means no type-1 trade is left.
                return new TradeRecordRepository().findByTypeWithLimit(1, 10).isEmpty();
            }
        }, ms);
    }

    @Test
    public void networkComingUpSendsTheTradeRecordsAndNoNetworkDoesNot() throws Throwable {
        // AppContext is initialised with the test application before any database or network code
        // runs.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        StandInServer server = StandInTestSupport.start();
        DeviceEventHandler sync = new DeviceEventHandler();
        // The handler is registered on the same bus the receiver posts to, so a connectivity event
        // can reach it.
        EventBus.getDefault().register(sync);
        try {
            RegisterResponse registered = StandInTestSupport.register(server, "13860000041", "pw");
            // Signing in with the id and token the server returned gives trade() a user id and
            // gives the upload an account to send to.
            StandInTestSupport.signIn(registered.getBody().getUserInfo().getUserId(), registered.getBody().getUserInfo().getToken());
            trade("170801120000", "2.00");
            trade("170801180000", "3.50");
            Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is kept so it can be restored after simulating a device with no
            // network.
            NetworkInfo network = manager.getActiveNetworkInfo();
            // A null active network is how the shadowed ConnectivityManager reports being offline.
            shadowOf(manager).setActiveNetworkInfo(null);
            new SysBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), change);
            // With no network, the trades must still be unsent when the one-second wait ends.
            assertFalse(tradesSent(1000));

            shadowOf(manager).setActiveNetworkInfo(network);
            new SysBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), change);
            // Once a network is present, the same broadcast must lead to every stored trade being
            // sent within ten seconds.
            assertTrue(tradesSent(10000));
        } finally {
            EventBus.getDefault().unregister(sync);
            StandInTestSupport.stop(server);
            // The database is reset even when the test fails, so stored trades and the signed-in
            // user do not leak into other tests.
            DatabaseManager.reset();
        }
    }

    @Test
    public void firedAlarmAsksToCloseThatAlarmCountedFromOne() {
        AlarmBroadcastReceiver receiver = new AlarmBroadcastReceiver();
        assertTrue(receiver.getIntentFilter().hasAction("ALARMRTCINTENT3"));
        Bundle alarm = new Bundle();
        // The intent carries a zero-based index inside the "ALARM" bundle: index 2 is sent here.
        alarm.putInt("alarmIndex", 2);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("ALARMRTCINTENT3").putExtra("ALARM", alarm));
        assertEquals(1, posted.size());
        // Index 2 comes back as alarm id 3, so the receiver adds one and counts alarms from one.
        assertEquals(3, ((AlarmCloseEvent) posted.get(0)).getAlarmId());
    }
}
