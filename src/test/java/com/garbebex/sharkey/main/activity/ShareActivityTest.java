/*
 * One Robolectric test against a StandInServer. It registers and signs in a user, opens
 * SportsRankingActivity and waits for GroupRankPresenter's work to end. It then taps share, builds
 * ShareActivity from the intent the ranking started, taps WeChat, and checks that the image file
 * in the intent handed on is not empty. The finally block stops the server and resets the database
 * whether or not an assertion failed.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.mvp.presenter.GroupRankPresenter;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Sharing the user's rank from the sports ranking, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {

    @Test
    public void wechatHandsTheRankCardImageOn() throws Throwable {
        // There is no @Before method, so the app context is set up here, before the server starts.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        StandInServer server = StandInTestSupport.start();
        try {
            RegisterResponse user = StandInTestSupport.register(server, "13850000041", "pw");
            // The user id and token from the register answer sign the app in, so the ranking
            // screen asks the server as that user.
            StandInTestSupport.signIn(user.getBody().getUserInfo().getUserId(), user.getBody().getUserInfo().getToken());
            SportsRankingActivity ranking = Robolectric.buildActivity(SportsRankingActivity.class).setup().get();
            // The share tap waits until the presenter's work has ended, within 5000 ms.
            assertTrue(BandRig.workEnded(GroupRankPresenter.class, 5000));
            ranking.findViewById(R.id.rl_share).performClick();
            // Building ShareActivity from the started intent gives it the ranking screen's extras.
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(ranking).getNextStartedActivity()).setup().get();

            share.findViewById(R.id.imv_wechat).performClick();

            // The started intent carries the send intent as its EXTRA_INTENT extra, and that
            // intent holds the image Uri as EXTRA_STREAM.
            Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // A file length above zero shows that the rank card image was written.
            assertTrue(new File(image.getPath()).length() > 0);
        } finally {
            StandInTestSupport.stop(server);
            DatabaseManager.reset();
        }
    }
}
