/*
 * Tests the alarm screens against a band simulated by BandRig. After rig.connect() is saved
 * through DeviceManager, the alarm screen works with that band, and the test reads what was
 * written to it from rig.band.alarms. The first test lists alarms, edits one through
 * AlarmEditActivity and hands the result back by hand. It then starts SharkService and feeds a
 * band ALARM frame through BleCallbackRegistry to check the stored alarms. tearDown destroys the
 * screen and service before disconnecting the band, clearing the current device and resetting the
 * database.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.cmd.BleCallbackRegistry;
import com.garbebex.sharkey.ble.device.cmd.BtFrame;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.db.repository.AlarmRepository;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The alarm screens: the stored alarms are listed at their times, an edited alarm is written to
 * the band, and the band's own alarm report updates the stored alarms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmScreensTest {

    /**
     * A new rig for each test. The screen and service controllers stay null unless a test builds
     * them, which is why tearDown checks them.
     */
    private BandRig rig;
    private ActivityController<AlarmActivity> screen;
    private ServiceController<SharkService> service;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        rig = new BandRig();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        BandRig.disconnect();
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
    }

    /**
     * Builds the row's view from the adapter and reads its hour text, which includes the trailing
     * colon.
     */
    private static String hourOf(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.alarm_time_hour)).getText().toString();
    }

    @Test
    public void alarmsAreListedWrittenToTheBandAndUpdatedFromItsReport() throws Exception {
        new DeviceManager().save(rig.connect());
        AlarmActivity activity = (screen = Robolectric.buildActivity(AlarmActivity.class).setup()).get();
        ListView list = (ListView) activity.findViewById(R.id.alarms_list);
        // Nothing is stored in this test, yet the first two rows show hours 07 and 08.
        assertEquals("07:", hourOf(list, 0));
        assertEquals("08:", hourOf(list, 1));

        // Position 1 is the second alarm, the one edited below.
        list.performItemClick(null, 1, 1);
        AlarmEditActivity edit = Robolectric.buildActivity(AlarmEditActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TimePicker picker = (TimePicker) edit.findViewById(R.id.alarm_time_picker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(45);
        edit.findViewById(R.id.alarm_save).performClick();
        // Robolectric does not return the edit screen's result on its own, so it is passed to the
        // alarm screen by hand with RESULT_OK.
        shadowOf(activity).receiveResult(new Intent(activity, AlarmEditActivity.class), Activity.RESULT_OK,
                shadowOf(edit).getResultIntent());
        // The write reaches the band after the save, so the test waits for bytes 7 and 8 of the
        // band's table to hold the picked 6 and 45.
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rig.band.alarms[7] == 6 && rig.band.alarms[8] == 45;
            }
        }, 5000));
        assertEquals(2, rig.band.alarms[5]);
        // The list now shows the edited second alarm at 06.
        assertEquals("06:", hourOf(list, 1));

        // the band switches the first alarm on; its report is cut short, so the third is left as it was
        service = Robolectric.buildService(SharkService.class).create();
        // Arrays.copyOf keeps the first 12 bytes of the band's current table, which already holds
        // the edit, before the first alarm's byte is set to 1.
        byte[] report = Arrays.copyOf(rig.band.alarms, 12);
        report[1] = 1;
        BleCallbackRegistry.onFrame(new BtResponse(Cmds.ALARM, BtFrame.FLAG_DEVICE, report));
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the first stored alarm reads as enabled.
                return new AlarmRepository().listAlarms().get(0).getEnabled() == 1;
            }
        }, 5000));
        List<Alarm> alarms = new AlarmRepository().listAlarms();
        // The first alarm keeps hour 7, the second keeps the edited minute 45, and the third keeps
        // hour 9.
        assertEquals(7, alarms.get(0).getHour());
        assertEquals(45, alarms.get(1).getMinute());
        assertEquals(9, alarms.get(2).getHour());
    }

    /** Five stored alarms, one more than the band keeps: the screen opens listing four, and four are stored. */
    @Test
    public void moreStoredAlarmsThanTheBandKeepsListFour() throws Exception {
        // Stores alarms with indexes 1 to 5 and hours 6 to 10 before the band is connected and the
        // screen opens.
        for (int i = 1; i <= 5; i++) {
            Alarm alarm = new Alarm();
            alarm.setIndex(i);
            alarm.setHour(i + 5);
            new AlarmRepository().addAlarm(alarm);
        }
        new DeviceManager().save(rig.connect());
        AlarmActivity activity = (screen = Robolectric.buildActivity(AlarmActivity.class).setup()).get();
        // Both the list and the repository hold four alarms once the screen is open.
        assertEquals(4, ((ListView) activity.findViewById(R.id.alarms_list)).getAdapter().getCount());
        assertEquals(4, new AlarmRepository().listAlarms().size());
    }
}
