package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.main.custom.view.numberpicker.NumberPicker;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.http.sport.request.SportParamRequest;
import com.garbebex.sharkey.net.http.sport.response.SportParamBody;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The account jobs as a user runs them on the screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        DatabaseManager.reset();
        StandInTestSupport.stop(server);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        assertTrue(BandRig.await(condition, 5000));
    }

    private static Intent awaitNextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Opens the row's number picker, moves it by steps and confirms. */
    private static void pick(Activity activity, int row, int steps) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("BottomDialog");
        ((NumberPicker) dialog.getView().findViewById(R.id.number_picker)).scrollBy(steps);
        dialog.getView().findViewById(R.id.rl_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SportParamBody.Param serverProfile() throws Throwable {
        return SportParamRequest.request("0201", "", UserManager.getUserId(), UserManager.getToken()).getBody().getData();
    }

    @Test
    public void newUserRegistersAndOnboardsToTheStepTarget() throws Throwable {
        final String mobile = "13850000011";
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        assertEquals(3, ((Spinner) register.findViewById(R.id.account_nation_spinner)).getAdapter().getCount());
        text(register, R.id.register_phone_number, "1385000001");
        register.findViewById(R.id.resend_confirmation_code_click).performClick();
        assertNull(server.codeSentTo("86", "1385000001"));
        text(register, R.id.register_phone_number, mobile);
        register.findViewById(R.id.resend_confirmation_code_click).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.codeSentTo("86", mobile) != null;
            }
        });
        text(register, R.id.register_confirmation_code, server.codeSentTo("86", mobile));
        text(register, R.id.register_input_password, "secret1");
        ((CheckBox) register.findViewById(R.id.register_set_phone_number_checkbox)).setChecked(true);
        register.findViewById(R.id.register_input_password_complete).performClick();
        assertEquals(UserSexActivity.class.getName(), awaitNextStarted(register).getComponent().getClassName());

        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        pick(info, R.id.rl_age, -5);
        pick(info, R.id.rl_height, 12);
        pick(info, R.id.rl_weight, -5);
        assertEquals("182cm", ((TextView) info.findViewById(R.id.tv_height)).getText().toString());
        info.findViewById(R.id.btn_next).performClick();
        UserTargetStepNumActivity target = open(UserTargetStepNumActivity.class, shadowOf(info).getNextStartedActivity());
        assertEquals("10000", ((TextView) target.findViewById(R.id.tv_target_step_num)).getText().toString());
        ((android.widget.SeekBar) target.findViewById(R.id.sb_target_step_num)).setProgress(8);
        target.findViewById(R.id.btn_finish).performClick();
        final String userId = UserManager.getUserId();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new UserSportsInfoRepository().findByKey(userId) != null;
            }
        });
        AccountEntity stored = new UserSportsInfoRepository().findByKey(userId);
        assertEquals("8000 182 55 1985", stored.getGoalSteps() + " " + stored.getHeight() + " " + stored.getWeight() + " " + stored.getBirthday());
        SportParamBody.Param onServer = serverProfile();
        assertEquals("8000 182 55 1985", onServer.getGoalSteps() + " " + onServer.getHeight() + " " + onServer.getWeight() + " " + onServer.getBirthday());
    }
}
