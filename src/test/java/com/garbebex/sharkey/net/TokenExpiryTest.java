package com.garbebex.sharkey.net;

import com.garbebex.sharkey.event.auth.TokenErrorEvent;
import com.garbebex.sharkey.mvp.biz.model.basic.BasicResponseHandler;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.HttpHandlerRegistry;
import com.garbebex.sharkey.net.http.account.LoginRequest;
import com.garbebex.sharkey.net.http.account.request.UserInfoRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A token replaced by a later login is refused with 0029; the app marks its token expired and
 * posts TokenErrorEvent once.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {
    private StandInServer server;
    private final BasicResponseHandler handler = new BasicResponseHandler();
    private final List<TokenErrorEvent> events = new ArrayList<TokenErrorEvent>();

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
        HttpHandlerRegistry.register(handler);
        EventBus.getDefault().register(this);
        // The token state comes from a static accessor and lives on between tests in the JVM.
        // Clearing it here means the expired flag checked later comes from this test's requests.
        UserManager.getTokenState().setExpired(false);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        HttpHandlerRegistry.unregister(handler);
        StandInTestSupport.stop(server);
    }

    /**
     * Greenrobot EventBus finds this subscriber method by its name, onEvent, and by the type of
     * its parameter.
     */
    public void onEvent(TokenErrorEvent event) {
        events.add(event);
    }

    @Test
    public void staleTokenIsRefusedAndReported() throws Throwable {
        RegisterResponse registered = StandInTestSupport.register(server, "13820000001", "pw");
        String userId = registered.getBody().getUserInfo().getUserId();
        String staleToken = registered.getBody().getUserInfo().getToken();
        // Logging in again issues a new token, which is what makes the registration token stale.
        String token = LoginRequest.request("86", "13820000001", "pw", "").getBody().getData().getToken();

        assertEquals("0000", UserInfoRequest.request(userId, token).getHead().getResultCode());
        assertFalse(UserManager.getTokenState().isExpired());

        assertEquals("0029", UserInfoRequest.request(userId, staleToken).getHead().getResultCode());
        // The stale request is sent twice, so a single collected event shows the event is posted
        // once rather than once per refusal.
        assertEquals("0029", UserInfoRequest.request(userId, staleToken).getHead().getResultCode());
        assertTrue(UserManager.getTokenState().isExpired());
        assertEquals(1, events.size());
    }
}
