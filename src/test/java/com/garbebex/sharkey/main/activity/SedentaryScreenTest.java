/*
 * Robolectric tests of SedentaryReminderActivity against a BandRig created fresh for each test.
 * Each test opens the interval dialog from rl_interval, sets its NumberPicker by reflection,
 * confirms, and checks the tv_interval label. Pressing back then triggers the writes, which the
 * tests poll for: the band's SEDENTARY setting and the account's interval, in minutes. The last
 * test keeps a stored 60-minute interval through an unturned confirm, with a 30-minute window that
 * keeps back from finishing the screen. tearDown disconnects the rig, clears the current device
 * and resets the database, in that order.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sedentary reminder screen: the interval picked in its dialog is saved to the band and kept
 * in the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SedentaryScreenTest {

    /**
     * A new rig per test; rig.band.settings collects what the screen writes to the band, keyed by
     * command.
     */
    private BandRig rig;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        rig = new BandRig();
    }

    @After
    public void tearDown() throws Exception {
        BandRig.disconnect();
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
    }

    @Test
    public void intervalPickedForTheSedentaryReminderIsSavedToTheBand() throws Exception {
        // The connected rig band is saved as the device before the screen is built, so the
        // screen's write goes to this band.
        new DeviceManager().save(rig.connect());
        // An empty account row exists here; the next test omits it to cover the case with no row.
        new AccountRepository().addAccount(new Account());
        SedentaryReminderActivity sedentary = Robolectric.buildActivity(SedentaryReminderActivity.class).setup().get();
        sedentary.findViewById(R.id.rl_interval).performClick();
        // The dialog opened by the rl_interval click is the latest one shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        // the wheel turned to 1.5 h, as a user's scroll sets it (and tells the listener)
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 2), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Picker index 2 is 1.5 h, that is 90 minutes, and index 3 in the next test is 2 h, or 120
        // minutes.
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The label is the number followed by the hour string; Java prints the double 1.5 as
        // "1.5".
        assertEquals(1.5 + sedentary.getString(R.string.motion_step_info_hour),
                ((TextView) sedentary.findViewById(R.id.tv_interval)).getText().toString());
        // The band and the account are checked only after back is pressed.
        sedentary.findViewById(R.id.ll_back).performClick();
        // The condition is awaited for up to 5000 ms, and both writes must hold together.
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                byte[] set = rig.band.settings.get(Cmds.SEDENTARY);
                // Byte 3 of the sedentary setting carries the interval in minutes: 1.5 h × 60 =
                // 90, the same value expected in the account.
                return set != null && set[3] == 90
                        && Integer.valueOf(90).equals(new AccountRepository().getFirstAccount().getInterval());
            }
        }, 5000));
    }

    /** Settings saved while no account row is kept yet are stored in a new one. */
    @Test
    public void sedentarySettingsSavedWithNoAccountYetAreStored() throws Exception {
        new DeviceManager().save(rig.connect());
        // No account was added, so the interval has no stored row to land in until the screen
        // saves one.
        SedentaryReminderActivity sedentary = Robolectric.buildActivity(SedentaryReminderActivity.class).setup().get();
        sedentary.findViewById(R.id.rl_interval).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // the wheel turned to 2 h, as a user's scroll sets it
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(R.id.numberPicker), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 3), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        dialog.findViewById(R.id.tv_confirm).performClick();
        sedentary.findViewById(R.id.ll_back).performClick();

        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Account stored = new AccountRepository().getFirstAccount();
                // 2 h gives 120 minutes in the newly stored row.
                return stored != null && Integer.valueOf(120).equals(stored.getInterval());
            }
        }, 5000));
    }

    /** Confirming the interval picker unturned keeps the stored interval; back with too short a span stays. */
    @Test
    public void intervalPickerConfirmedUnturnedKeepsTheStoredInterval() throws Exception {
        // The stored interval is 60 minutes and the window runs 09:00 to 09:30, only 30 minutes,
        // which is shorter than the interval.
        Account account = new Account();
        account.setInterval(60);
        account.setStartTime("0900");
        account.setEndTime("0930");
        new AccountRepository().addAccount(account);
        SedentaryReminderActivity sedentary = Robolectric.buildActivity(SedentaryReminderActivity.class).setup().get();
        sedentary.findViewById(R.id.rl_interval).performClick();
        // The dialog is confirmed without turning the wheel.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // The label still reads 1 h, the stored 60 minutes, so an unturned confirm changes
        // nothing.
        assertEquals(1 + sedentary.getString(R.string.motion_step_info_hour),
                ((TextView) sedentary.findViewById(R.id.tv_interval)).getText().toString());
        // With the 30-minute window, back leaves the screen open.
        sedentary.onBackPressed();
        assertFalse(sedentary.isFinishing());
    }
}
