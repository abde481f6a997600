/*
 * Runs the account flow through the app's models and screens, with a server for each test. The
 * first test takes CommandBizImpl through the mobile check, the SMS code, a wrong and a right code
 * check and register. It then takes LoginDataImpl through a wrong and a right login, stores the
 * user and downloads data. The other tests start Robolectric activities: one checks what a login
 * leaves for the discovery and login screens, and the other types into the login screen and waits
 * on its dialogs until a captcha is required and then accepted.
 */
package com.garbebex.sharkey.net;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.main.activity.DiscoveryActivity;
import com.garbebex.sharkey.main.activity.LoginActivity;
import com.garbebex.sharkey.mvp.biz.impl.CommandBizImpl;
import com.garbebex.sharkey.mvp.biz.impl.LoginDataImpl;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.api.account.LoginResponse;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.request.UserInfoRequest;
import com.garbebex.sharkey.util.CryptoUtils;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account job as the register and login screens run it: a new phone is registered through
 * the register model, logged in through the login model, and the user's data is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
    }

    /** The login's blood-oxygen download runs on a thread of its own: it ends before the test's database goes. */
    @After
    public void tearDown() throws InterruptedException {
        // Joins each live thread that has a LoginDataImpl frame on its stack, waiting up to 10
        // seconds; the break stops scanning that thread's frames at the first match.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(LoginDataImpl.class.getName())) {
                    thread.getKey().join(10000);
                    break;
                }
            }
        }
        StandInTestSupport.stop(server);
    }

    @Test
    public void registeredPhoneLogsInAndDownloadsItsData() throws Throwable {
        String mobile = "13850000001";
        CommandBizImpl register = new CommandBizImpl();
        assertEquals("0000", register.fetchLine("86", mobile));
        // After read, the server has a code recorded for this number, which is fetched below.
        assertEquals("0000", register.read("86", mobile));
        String code = server.codeSentTo("86", mobile);
        // The same wrong-code choice as elsewhere: 111111 if the real code is 000000, otherwise
        // 000000.
        assertEquals("0007", register.fetchBlock("86", mobile, code.equals("000000") ? "111111" : "000000"));
        assertEquals("0000", register.fetchBlock("86", mobile, code));
        // The password string is sent as given, so the later login must use the identical string.
        RegisterResponse registered = register.bindResult("86", mobile, "encrypted");
        assertEquals("0000", registered.getHeader().getResultCode());
        // Kept so the test can show below that the login's token replaces this one.
        String staleToken = registered.getBody().getUserInfo().getToken();

        LoginDataImpl login = new LoginDataImpl();
        assertEquals("0012", login.login("86", mobile, "wrong", "").getHeader().getResultCode());
        LoginResponse response = login.login("86", mobile, "encrypted", "");
        assertEquals("0000", response.getHead().getResultCode());
        // store makes this user current, which UserManager.getUserId then reports.
        login.store(response.getBody().getData().getUserId(), response.getBody().getData().getToken());
        assertEquals(response.getBody().getData().getUserId(), UserManager.getUserId());

        assertTrue(login.downloadAfterLogin());
        // The register token now gets 0029, so logging in made it stale.
        assertEquals("0029", UserInfoRequest.request(UserManager.getUserId(), staleToken).getHead().getResultCode());
    }

    /** A login keeps the mobile and nation code: the discover screen follows the nation, and the login screen after a token expiry is filled in. */
    @Test
    public void loginKeepsTheMobileAndNationCode() throws Throwable {
        String mobile = "91234567";
        // Registered under nation code 65 instead of the default 86.
        StandInTestSupport.register(server, "65", mobile, "encrypted");
        assertEquals("0000", new LoginDataImpl().login("65", mobile, "encrypted", "").getHead().getResultCode());

        DiscoveryActivity discover = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        // With 65 kept as the login's nation code, the discovery screen hides ll_not_singapore.
        assertEquals(View.GONE, discover.findViewById(R.id.ll_not_singapore).getVisibility());
        new UserManager().logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The new login screen shows the kept mobile and +65, where a fresh screen in the next
        // test shows +86.
        assertEquals(mobile, ((EditText) again.findViewById(R.id.met_login_mobile)).getText().toString());
        assertEquals("+65", ((TextView) again.findViewById(R.id.tv_nation_code)).getText().toString());
    }

    /** Types the password, taps login and waits for the server's answer on the screen. */
    private static void submit(final LoginActivity screen, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.met_login_password)).setText(password);
        // The latest dialog right after the click is taken as the loading one. The wait ends when
        // a newer dialog replaces it or the screen finishes, and it fails after 5 seconds.
        screen.findViewById(R.id.btn_login).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(BandRig.await(() -> ShadowDialog.getLatestDialog() != loading || screen.isFinishing(), 5000));
    }

    @Test
    public void loginScreenAsksForTheCaptchaAfterThreeWrongPasswordsAndSavesTheUser() throws Throwable {
        final String mobile = "13850000002";
        // The account's password is CryptoUtils.encrypt of secret1, so the final login only passes
        // if the screen encrypts the typed text the same way.
        StandInTestSupport.register(server, mobile, CryptoUtils.encrypt("secret1"));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("+86", ((TextView) screen.findViewById(R.id.tv_nation_code)).getText().toString());
        ((EditText) screen.findViewById(R.id.met_login_mobile)).setText(mobile);
        for (int i = 0; i < 3; i++) {
            submit(screen, "wrong" + i);
        }
        // After the third wrong password, the dialog reports 2 tries left and the captcha row is
        // visible.
        assertEquals("Wrong password. You have 2 tries left.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_verifyCode).getVisibility());
        // Waits until the server has issued a captcha for this number before typing it in.
        assertTrue(BandRig.await(() -> server.captchaFor("86", mobile) != null, 5000));
        ((EditText) screen.findViewById(R.id.met_random_code)).setText(server.captchaFor("86", mobile));
        submit(screen, "secret1");

        // A successful login starts MainActivity and saves a user with this phone in the local
        // database.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(mobile, new UserRepository().getFirstUser().getPhone());
    }
}
