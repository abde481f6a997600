/*
 * Checks the version check on AppUpdateActivity against a StandInServer started for each test. It
 * covers three cases: a release equal to this build, a server that cannot be reached, and a newer
 * release that is downloaded and then installed. The check finishes after the tap returns, so each
 * test polls with BandRig.await. It then calls checkEnded before asserting on dialogs, so that
 * late updates from AppUpdatePresenter have run on the main looper.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.mvp.biz.model.ApkInstaller;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;
import com.garbebex.sharkey.mvp.presenter.AppUpdatePresenter;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkeyII.BuildConfig;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkService;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Runs under the app's own SharkeyApplication, which reads the installed version at start. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateScreenTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        StandInTestSupport.stop(server);
    }

    /** Waits till the version check's work has ended and its results are shown. */
    private static void checkEnded() throws Exception {
        // Fails the test if the presenter's work has not ended within 5000 ms.
        assertTrue(BandRig.workEnded(AppUpdatePresenter.class, 5000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks through every dialog shown, since the checking dialog may be covered by a newer one.
     */
    private static boolean checkingDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingNoButtonDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void updateScreenShowsTheCurrentVersionAndOffersNoUpdateToIt() throws Exception {
        // The server offers a release named exactly BuildConfig.VERSION_NAME, with 16 zero bytes
        // as its file.
        server.putAppRelease(BuildConfig.VERSION_NAME, "this build", new byte[16]);
        final AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) screen.findViewById(R.id.cur_version)).getText().toString());

        screen.findViewById(R.id.btn_app_update).performClick();
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getString(R.string.ota_update_no_need_up)
                        .equals(((TextView) screen.findViewById(R.id.newversion_content)).getText().toString());
            }
        }, 5000));
        checkEnded();
        // Once the check has ended, no checking dialog is left showing.
        assertFalse(checkingDialogShowing());
    }

    /** A check that cannot reach the server leaves its "check failed" message showing, and not the checking dialog. */
    @Test
    public void aFailedCheckLeavesItsMessageShowing() throws Exception {
        final AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        // The server stops after the screen is set up, so only the check itself fails.
        server.stop();
        screen.findViewById(R.id.btn_app_update).performClick();
        final String failed = screen.getString(R.string.app_update_check_fail);
        assertTrue(BandRig.await(() -> ShadowDialog.getLatestDialog() != null && failed.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()), 5000));
        checkEnded();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(checkingDialogShowing());
    }

    /** The service is up, as in the started app: an offered version is downloaded by the button's second tap and installed by the next. */
    @Test
    public void anOfferedUpdateIsDownloaded() throws Exception {
        // The service is built before the screen. The finally block destroys it even when an
        // assertion fails.
        ServiceController<SharkService> service = Robolectric.buildService(SharkService.class).create();
        try {
            server.putAppRelease("9.9.0", "newer", new byte[16]);
            final AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
            screen.findViewById(R.id.btn_app_update).performClick();
            // The first tap only checks, and the offered version 9.9.0 appears on screen.
            assertTrue(BandRig.await(() -> "9.9.0".equals(((TextView) screen.findViewById(R.id.new_version)).getText().toString()), 5000));

            // The second tap starts the download.
            screen.findViewById(R.id.btn_app_update).performClick();
            AppUpDateInfo offered = new AppUpDateInfo();
            // An AppUpDateInfo with the same download URL is built only to ask ApkInstaller where
            // the file is saved.
            offered.setDownloadUrl("http://" + server.getHost() + "/files/app-9.9.0.apk");
            final File apk = ApkInstaller.getApkFile(offered);
            // The file reaching 16 bytes, the size put on the server, shows the whole body was
            // written.
            assertTrue(BandRig.await(() -> apk.length() == 16, 5000));

            // opened again, the screen offers the downloaded APK, and the install tap opens the installer on it
            final AppUpdateActivity again = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
            again.findViewById(R.id.btn_app_update).performClick();
            final String install = again.getString(R.string.app_install);
            assertTrue(BandRig.await(() -> install.equals(((TextView) again.findViewById(R.id.btn_app_update)).getText().toString()), 5000));
            // Each call removes one started intent, so the loop empties the queue. The intent
            // checked after the install tap is then the one that tap started.
            while (shadowOf(again).getNextStartedActivity() != null) {
                // the service opened the installer itself when the download ended
            }
            again.findViewById(R.id.btn_app_update).performClick();
            // The installer is opened on the file URI of the downloaded APK.
            assertEquals(Uri.fromFile(apk), shadowOf(again).getNextStartedActivity().getData());
        } finally {
            service.destroy();
        }
    }
}
