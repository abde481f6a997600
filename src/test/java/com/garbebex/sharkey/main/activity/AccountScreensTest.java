/*
 * Drives the account screens with Robolectric and checks each outcome on screen, on the
 * StandInServer started for the test, or in the local repositories. Server calls end after a tap
 * returns, so later steps go through await or awaitNextStarted. signedIn registers a phone and
 * stores its id and token through LoginDataImpl, and the screens opened afterwards use that as the
 * current user, read back through UserManager. tearDown resets the database and stops the server,
 * so each test starts with no stored user or rows.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.main.activity.device.SelectDeviceActivity;
import com.garbebex.sharkey.main.custom.listener.RankTopClickListener;
import com.garbebex.sharkey.main.custom.view.FJEditTextCount;
import com.garbebex.sharkey.main.custom.view.numberpicker.NumberPicker;
import com.garbebex.sharkey.mvp.biz.impl.LoginDataImpl;
import com.garbebex.sharkey.mvp.biz.impl.UserInfoBizImpl;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.biz.step.StepBizImpl;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.presenter.ChangePasswordPresenter;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.LoginRequest;
import com.garbebex.sharkey.net.http.sport.request.SportParamRequest;
import com.garbebex.sharkey.net.http.sport.response.SportParamBody;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.CryptoUtils;
import com.garbebex.sharkeyII.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The account jobs as a user runs them on the screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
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

    /**
     * Unlike Callable, a check may throw any Throwable, so it can cast views or run assertions and
     * calls that throw while the result is not there yet.
     */
    private interface Check {
        boolean holds() throws Throwable;
    }

    /** Waits for the check to hold, running the main looper meanwhile; a check that throws does not hold yet. */
    private static void await(final Check check) throws Exception {
        // Anything thrown while polling counts as not yet, for example a server reply still
        // missing. If the check never holds within 5000 ms, assertTrue fails the test.
        assertTrue(BandRig.await(() -> {
            try {
                return check.holds();
            } catch (Throwable notYet) {
                return false;
            }
        }, 5000));
    }

    private static Intent awaitNextStarted(final Activity activity) throws Exception {
        // A one-element array lets the lambda keep the intent it read. getNextStartedActivity
        // removes the intent from Robolectric's queue, so calling it again would not return the
        // same intent.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible before the
        // test touches its views.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Opens the row's number picker, moves it by steps and confirms. */
    private static void pick(Activity activity, int row, int steps) {
        // The row's click shows the picker dialog, and idling the main looper lets the fragment be
        // added before it is looked up by its tag.
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("BottomDialog");
        ((NumberPicker) dialog.getView().findViewById(R.id.number_picker)).scrollBy(steps);
        dialog.getView().findViewById(R.id.rl_ok).performClick();
        // Idles again so the confirm click's update of the row text has run when the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A registered phone whose user id and token are stored as the logged-in user's. */
    private String[] signedIn(String mobile) throws Throwable {
        // The password goes through CryptoUtils.encrypt, the same form the tests use for
        // LoginRequest.
        RegisterResponse registered = StandInTestSupport.register(server, mobile, CryptoUtils.encrypt("secret1"));
        // cred[0] is the user id and cred[1] the token.
        String[] cred = {registered.getBody().getUserInfo().getUserId(), registered.getBody().getUserInfo().getToken()};
        new LoginDataImpl().store(cred[0], cred[1]);
        return cred;
    }

    /**
     * Joins five fields with spaces so one assertEquals compares them all. A null field appears as
     * "null".
     */
    private static String profile(String sex, String birthday, String height, String weight, String goal) {
        return sex + " " + birthday + " " + height + " " + weight + " " + goal;
    }

    private static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    private static SportParamBody.Param serverProfile() throws Throwable {
        // Asks the server for the sport parameters of the user whose id and token UserManager
        // holds.
        return SportParamRequest.request("0201", "", UserManager.getUserId(), UserManager.getToken()).getBody().getData();
    }

    @Test
    public void newUserRegistersAndOnboardsToTheStepTarget() throws Throwable {
        final String mobile = "13850000011";
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        // The nation spinner offers three entries.
        assertEquals(3, ((Spinner) register.findViewById(R.id.account_nation_spinner)).getAdapter().getCount());
        // A ten-digit number: tapping resend makes the server record no code for it.
        text(register, R.id.register_phone_number, "1385000001");
        register.findViewById(R.id.resend_confirmation_code_click).performClick();
        assertNull(server.codeSentTo("86", "1385000001"));
        text(register, R.id.register_phone_number, mobile);
        register.findViewById(R.id.resend_confirmation_code_click).performClick();
        // With the eleven-digit number the code comes from the server later, so the test waits
        // before typing it in.
        await(() -> server.codeSentTo("86", mobile) != null);
        text(register, R.id.register_confirmation_code, server.codeSentTo("86", mobile));
        text(register, R.id.register_input_password, "secret1");
        ((CheckBox) register.findViewById(R.id.register_set_phone_number_checkbox)).setChecked(true);
        register.findViewById(R.id.register_input_password_complete).performClick();
        // A finished registration moves on to UserSexActivity.
        assertEquals(UserSexActivity.class.getName(), awaitNextStarted(register).getComponent().getClassName());

        // The info screen is opened directly with an empty intent rather than from the sex screen.
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        // Picker moves: height +12 lands on 182cm, so the height picker starts at 170. Age -5 and
        // weight -5 are stored as birthday 1985 and weight 55, from starts of 1990 and 60.
        pick(info, R.id.rl_age, -5);
        pick(info, R.id.rl_height, 12);
        pick(info, R.id.rl_weight, -5);
        assertEquals("182cm", ((TextView) info.findViewById(R.id.tv_height)).getText().toString());
        info.findViewById(R.id.btn_next).performClick();
        // The target screen is opened with the intent the next button started.
        UserTargetStepNumActivity target = open(UserTargetStepNumActivity.class, shadowOf(info).getNextStartedActivity());
        // Before any change the target shows 10000.
        assertEquals("10000", ((TextView) target.findViewById(R.id.tv_target_step_num)).getText().toString());
        // With Bluetooth off, the pass row shows a dialog with the Bluetooth-closed message.
        // Bluetooth is switched back on before the next step.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        target.findViewById(R.id.rl_pass).performClick();
        assertEquals(target.getString(R.string.account_register_bluetooth_close), latestDialogMessage());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ((android.widget.SeekBar) target.findViewById(R.id.sb_target_step_num)).setProgress(8);
        // Progress 8 is stored as 8000 goal steps, as checked below.
        target.findViewById(R.id.btn_finish).performClick();
        // Finishing goes to SelectDeviceActivity. The sports info is written after that, so the
        // test waits for the row to appear.
        assertEquals(SelectDeviceActivity.class.getName(), awaitNextStarted(target).getComponent().getClassName());
        final String userId = UserManager.getUserId();
        await(() -> new UserSportsInfoRepository().findByKey(userId) != null);
        AccountEntity stored = new UserSportsInfoRepository().findByKey(userId);
        // The local row and the server hold the same goal, height, weight and birthday: 8000, 182,
        // 55 and 1985.
        assertEquals("8000 182 55 1985", stored.getGoalSteps() + " " + stored.getHeight() + " " + stored.getWeight() + " " + stored.getBirthday());
        SportParamBody.Param onServer = serverProfile();
        assertEquals("8000 182 55 1985", onServer.getGoalSteps() + " " + onServer.getHeight() + " " + onServer.getWeight() + " " + onServer.getBirthday());
    }

    @Test
    public void weightPickerReachesWeightsAbove124Kg() {
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        // 80 steps up from the starting weight of 60 reach 140kg.
        pick(info, R.id.rl_weight, 80);
        assertEquals("140kg", ((TextView) info.findViewById(R.id.tv_weight)).getText().toString());
    }

    @Test
    public void stepTargetOpensForAStoredAccountWithNoHeight() throws Throwable {
        String userId = signedIn("13850000052")[0];
        // The stored account has only a goal of 10000 and null height, weight, sex and birthday.
        // The screen still opens and shows that goal.
        new UserSportsInfoRepository().saveSportsInfo(new AccountEntity(userId, null, null, null, null, "10000", ""));
        UserTargetStepNumActivity target = open(UserTargetStepNumActivity.class, new Intent());
        assertEquals("10000", ((TextView) target.findViewById(R.id.tv_target_step_num)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsSetWithTheSentCode() throws Throwable {
        final String mobile = "13850000031";
        // The number must be registered before the forgotten-password screen asks for a code for
        // it.
        signedIn(mobile);
        FindPwdActivity find = open(FindPwdActivity.class, new Intent().putExtra("nationCode", "86").putExtra("mobile", mobile));
        // No tap comes before this wait, so the code is requested when the screen opens with the
        // extras.
        await(() -> server.codeSentTo("86", mobile) != null);
        text(find, R.id.met_fogret_password_confirmation_code, server.codeSentTo("86", mobile));
        find.findViewById(R.id.btn_next).performClick();

        // SetPwdActivity is opened with the intent the next tap started.
        SetPwdActivity set = open(SetPwdActivity.class, awaitNextStarted(find));
        ((CheckBox) set.findViewById(R.id.checkbox)).setChecked(true);
        text(set, R.id.input_password, "newpass1");
        // The two entries differ, so the mismatch prompt is shown.
        text(set, R.id.reinput_password, "newpass2");
        set.findViewById(R.id.input_password_complete).performClick();
        assertEquals(set.getString(R.string.account_input_password_toast_not_equal),
                ((TextView) set.findViewById(R.id.prompt_info2)).getText().toString());
        text(set, R.id.reinput_password, "newpass1");
        set.findViewById(R.id.input_password_complete).performClick();
        // With matching passwords the screen moves to LoginActivity, and a login with the new
        // password returns result code "0000".
        assertEquals(LoginActivity.class.getName(), awaitNextStarted(set).getComponent().getClassName());
        assertEquals("0000", LoginRequest.request("86", mobile, CryptoUtils.encrypt("newpass1"), "").getHeader().getResultCode());
    }

    @Test
    public void changePasswordNamesAWrongOldPasswordAndTakesTheRightOne() throws Throwable {
        final String mobile = "13850000032";
        signedIn(mobile);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, new Intent());
        ((CheckBox) change.findViewById(R.id.checkbox)).setChecked(true);
        text(change, R.id.old_password, "wrong11");
        text(change, R.id.new_password, "newpass1");
        text(change, R.id.confirm_password, "newpass1");
        change.findViewById(R.id.btn_change_password_complete).performClick();
        final String prompt = change.getString(R.string.account_prompt_info20);
        // A wrong old password brings up a dialog whose message is account_prompt_info20.
        await(() -> prompt.equals(latestDialogMessage()));

        text(change, R.id.old_password, "secret1");
        change.findViewById(R.id.btn_change_password_complete).performClick();
        // With the right old password, the test waits until a login with the new password returns
        // "0000" and the screen finishes.
        await(() -> "0000".equals(LoginRequest.request("86", mobile, CryptoUtils.encrypt("newpass1"), "").getHeader().getResultCode()));
        await(change::isFinishing);
        // Waits for ChangePasswordPresenter's work to end before tearDown stops the server.
        assertTrue(BandRig.workEnded(ChangePasswordPresenter.class, 5000));
    }

    @Test
    public void personalSettingsAreSavedOnTheServerAndShownAgain() throws Throwable {
        String userId = signedIn("13850000041")[0];
        final PersonalSettingActivity settings = open(PersonalSettingActivity.class, new Intent());
        text(settings, R.id.et_nickname, "");
        // An empty nickname is not saved, and the screen stays open.
        settings.findViewById(R.id.btn_ok).performClick();
        assertFalse(settings.isFinishing());

        text(settings, R.id.et_nickname, "Ann");
        // From the starting 1990, 170 and 60, the moves give birth year 1980, height 175 and
        // weight 63.
        pick(settings, R.id.rl_birthyear, -10);
        pick(settings, R.id.rl_height, 5);
        pick(settings, R.id.rl_weight, 3);
        ((RadioButton) settings.findViewById(R.id.rb_female)).setChecked(true);
        settings.findViewById(R.id.btn_ok).performClick();
        await(settings::isFinishing);

        SportParamBody.Param onServer = serverProfile();
        // The goal is passed as null here, so the server comparison ends in "null". Sex "1"
        // follows from the female button.
        assertEquals("1 1980 175 63 null", profile(onServer.getSex(), onServer.getBirthday(), onServer.getHeight(), onServer.getWeight(), null));
        AccountEntity stored = new UserSportsInfoRepository().findByKey(userId);
        // The local row keeps its goal of 10000 next to the new sex, birth year, height and
        // weight.
        assertEquals("1 1980 175 63 10000", profile(stored.getSex(), stored.getBirthday(), stored.getHeight(), stored.getWeight(), stored.getGoalSteps()));
        // A new screen reads the saved height and sex back.
        PersonalSettingActivity again = open(PersonalSettingActivity.class, new Intent());
        assertEquals("175cm", ((TextView) again.findViewById(R.id.tv_height)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_female)).isChecked());
    }

    @Test
    public void stepTargetIsStoredSentAndBecomesTheDaysGoal() throws Throwable {
        final String userId = signedIn("13850000051")[0];
        UserTargetStepNumActivity target = open(UserTargetStepNumActivity.class, new Intent());
        SeekBar bar = (SeekBar) target.findViewById(R.id.sb_target_step_num);
        // Progress 1 shows 2000.
        bar.setProgress(1);
        assertEquals("2000", ((TextView) target.findViewById(R.id.tv_target_step_num)).getText().toString());
        // Progress 12 is stored as 12000 once finish is tapped.
        bar.setProgress(12);
        target.findViewById(R.id.btn_finish).performClick();
        await(() -> "12000".equals(new UserSportsInfoRepository().findByKey(userId).getGoalSteps()));

        // Passing null to getSportInfo gives a sport info whose goal equals the stored target of
        // 12000.
        assertEquals(12000, new StepBizImpl().getSportInfo(null).getGoal());
        SportParamBody.Param onServer = serverProfile();
        // The profile fields on the server are untouched, and only the goal changes to 12000.
        assertEquals("0 1990 170 60 12000", profile(onServer.getSex(), onServer.getBirthday(), onServer.getHeight(), onServer.getWeight(), onServer.getGoalSteps()));
    }

    @Test
    public void likeOnAHomepageOpenedFromTodaysRankIsCounted() throws Throwable {
        final String bob = signedIn("13850000062")[0];
        // Ann signs in last, so her credentials are the stored ones and she is the user who likes
        // Bob's page.
        final String ann = signedIn("13850000061")[0];
        UserRankInfo row = new UserRankInfo();
        row.setUserId(bob);
        row.setNickName("Bob");
        // The listener gets the application rather than an activity, so the started homepage
        // intent is read from the application's shadow.
        new RankTopClickListener(RuntimeEnvironment.getApplication(), row, 0, null, false).onClick(null);
        PersonalHomepageActivity homepage = open(PersonalHomepageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Bob", ((TextView) homepage.findViewById(R.id.tv_nickname)).getText().toString());
        homepage.findViewById(R.id.iv_zan_heart).performClick();
        // The like is counted on the server, and Bob's count seen from Ann becomes "1".
        await(() -> "1".equals(new UserInfoBizImpl().fetchKey(ann, bob, "00").getZanCount()));
    }

    @Test
    public void feedbackIsSentWithTheContactTyped() throws Throwable {
        final String userId = signedIn("13850000071")[0];
        final FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
        text(feedback, R.id.feedback_contact, "ann@example.org");
        ((FJEditTextCount) feedback.findViewById(R.id.feedback_content)).setText("The band is great");
        feedback.findViewById(R.id.feedback_send).performClick();
        // Clearing the content marks the send as done, and the server then holds the feedback as
        // contact, colon, then content.
        await(() -> ((FJEditTextCount) feedback.findViewById(R.id.feedback_content)).getText().isEmpty());
        assertEquals("ann@example.org: The band is great", server.feedbackFrom(userId).get(0));
    }
}
