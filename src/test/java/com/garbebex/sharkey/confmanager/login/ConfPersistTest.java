/*
 * Checks that conf objects keep their values in the app's storage. A value saved by one instance
 * loads into a new one, and a conf loaded with nothing saved gives its default. Reminder status is
 * kept under the key set by setBatteryStatus.
 */
package com.garbebex.sharkey.confmanager.login;

import android.app.Application;

import com.garbebex.sharkey.util.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfPersistTest {

    @Before
    public void setUp() {
        // Runs before each test so that AppContext holds the Robolectric application.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedValueIsLoadedByANewConf() {
        PedoSyncConf fresh = new PedoSyncConf();
        fresh.load();
        // Nothing has been saved yet, so load gives the default of 30.
        assertEquals(30L, fresh.getValue());

        TokenConf conf = new TokenConf();
        conf.setValue("abc");
        conf.save();
        TokenConf other = new TokenConf();
        other.load();
        assertEquals("abc", other.getValue());
    }

    @Test
    public void reminderStatusIsKeptPerDevice() {
        ReminderStatusConf conf = new ReminderStatusConf();
        conf.setRemindStatus("1");
        conf.setBatteryStatus("AA:BB");
        conf.setReminderCount(3);
        conf.setReminderDate(new Date());
        conf.store();
        conf.commit();

        ReminderStatusConf same = new ReminderStatusConf();
        // The key must be set before init and load; the same "AA:BB" finds the stored status and
        // count.
        same.setBatteryStatus("AA:BB");
        same.init();
        same.load();
        assertEquals("1", same.getRemindStatus());
        assertEquals(3, same.getReminderCount());

        ReminderStatusConf other = new ReminderStatusConf();
        other.setBatteryStatus("CC:DD");
        other.init();
        // A different key finds nothing, so the date stays null.
        other.load();
        assertNull(other.getReminderDate());
    }
}
