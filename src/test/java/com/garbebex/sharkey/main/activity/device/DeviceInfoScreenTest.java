/*
 * Robolectric tests of DeviceInfoRevActivity, opened with the rig band's MAC in DEV_MAC. open()
 * saves the connected band and an empty account before building the screen. The tests check the
 * shown serial number and connected state, a reminder switch sent to the band and stored in the
 * account, and a call-reminder delay stored from the bottom dialog. They also open the screen with
 * no account row, and after a registration through LoginDataImpl. tearDown destroys any built
 * screen, then disconnects, clears the current device and resets the database.
 */
package com.garbebex.sharkey.main.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.mvp.biz.impl.LoginDataImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * The band's detail screen: it shows the connected band, a reminder switched on there is sent to
 * the band and kept in the account, and so is the call-reminder delay picked in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoScreenTest {

    private BandRig rig;
    /**
     * Kept so tearDown can destroy the activity; the null check covers a test that fails before
     * building it.
     */
    private ActivityController<DeviceInfoRevActivity> screen;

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
        BandRig.disconnect();
        DeviceManager.clearCurrent();
        DatabaseManager.reset();
    }

    private DeviceInfoRevActivity open() throws Exception {
        // The band and the account are stored before the screen is built, so it finds both when it
        // opens.
        new DeviceManager().save(rig.connect());
        new AccountRepository().addAccount(new Account());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoRevActivity.class);
        intent.putExtra("DEV_MAC", rig.band.mac);
        // The controller is assigned inside the return so tearDown can reach it.
        return (screen = Robolectric.buildActivity(DeviceInfoRevActivity.class, intent).setup()).get();
    }

    @Test
    public void showsTheBandAndSendsAReminderSwitchedOn() throws Exception {
        DeviceInfoRevActivity activity = open();
        assertEquals(rig.band.sn, ((TextView) activity.findViewById(R.id.tv_devsn_cont)).getText().toString());
        assertEquals(activity.getString(R.string.connected),
                ((TextView) activity.findViewById(R.id.tv_conn_status)).getText().toString());

        // Clicking the switch turns the balance reminder on; the MODE_SWITCH command reaches the
        // band asynchronously, so it is awaited for up to 5000 ms.
        activity.findViewById(R.id.sw_balance).performClick();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rig.band.settings.containsKey(Cmds.MODE_SWITCH);
            }
        }, 5000));
        // The account value is checked only after the band has received the command.
        assertEquals(1, new AccountRepository().getFirstAccount().getBalanceRemind());
    }

    @Test
    public void callReminderDialogStoresTheChosenDelay() throws Exception {
        DeviceInfoRevActivity activity = open();
        activity.findViewById(R.id.rl_call_set).performClick();
        // Idling the main looper lets the dialog fragment be added, so
        // findFragmentByTag("BottomDialog") can find it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().findFragmentByTag("BottomDialog").getView()
                .findViewById(R.id.tv_reminder_delay10).performClick();

        // The account is read right after the tap with no wait, so the tap must store both values
        // at once: the reminder on (1) and the delay of 10.
        Account account = new AccountRepository().getFirstAccount();
        assertEquals(1, account.getPhoneRemind());
        assertEquals(10, account.getPhoneDelay());
        assertEquals(activity.getString(R.string.system_setting_phone_tip_delay10),
                ((TextView) activity.findViewById(R.id.tv_call_delay)).getText().toString());
    }

    /** With no account settings stored yet, the screen still opens and shows the saved band. */
    @Test
    public void opensForASavedBandBeforeAnyAccountIsStored() throws Exception {
        // No account is added here, unlike open().
        new DeviceManager().save(rig.connect());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoRevActivity.class);
        intent.putExtra("DEV_MAC", rig.band.mac);
        screen = Robolectric.buildActivity(DeviceInfoRevActivity.class, intent);
        DeviceInfoRevActivity activity = screen.setup().get();
        assertEquals(rig.band.sn, ((TextView) activity.findViewById(R.id.tv_devsn_cont)).getText().toString());
    }

    /** Registering logs the new account in, as the register screen does; no separate login follows. */
    @Test
    public void aNewlyRegisteredAccountOpensTheScreen() throws Throwable {
        StandInServer server = StandInTestSupport.start();
        try {
            RegisterResponse.UserInfo user = StandInTestSupport.register(server, "13860000001", "pw").getBody().getUserInfo();
            // Storing the id and token and then running downloadAfterRegister is the same order
            // the register screen uses.
            LoginDataImpl login = new LoginDataImpl();
            login.store(user.getUserId(), user.getToken());
            login.downloadAfterRegister(user.getUserId(), user.getToken());
            new DeviceManager().save(rig.connect());

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoRevActivity.class);
            intent.putExtra("DEV_MAC", rig.band.mac);
            DeviceInfoRevActivity activity = (screen = Robolectric.buildActivity(DeviceInfoRevActivity.class, intent).setup()).get();
            assertEquals(rig.band.sn, ((TextView) activity.findViewById(R.id.tv_devsn_cont)).getText().toString());
            // After the download and the opening of the screen there is exactly one account row.
            assertEquals(1, new AccountRepository().listAccounts().size());
        } finally {
            // The server stops here; the database reset is left to tearDown.
            StandInTestSupport.stop(server);
        }
    }
}
