/*
 * Before each test, a StandInServer is started, ServerRequest is pointed at its host through a
 * system property, and phone 13700000001 is registered with password "old" after its SMS code is
 * sent and checked. After each test the property is cleared and the server is stopped. The tests
 * then call HashBizImpl, TokenBizImpl and ChangePwdBizImpl, and compare the result-code strings
 * they return.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import static org.junit.Assert.assertEquals;

import com.garbebex.sharkey.net.api.account.LoginResponse;
import com.garbebex.sharkey.net.http.account.LoginRequest;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.request.account.BindClient;
import com.garbebex.sharkey.net.request.account.BlockReader;
import com.garbebex.sharkey.net.request.account.TextReader;
import com.garbebex.sharkey.util.config.ConfigHolder;
import com.garbebex.sharkeyII.ReleaseConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInServer;

/**
 * The password jobs of the account screens through their biz classes against the stand-in
 * server: a forgotten password is reset after the code is checked, and a change needs the right
 * old password.
 */
public class PasswordBizTest {
    private StandInServer server;

    @Before
    public void startServer() throws Throwable {
        server = new StandInServer(0).start();
        // The configuration is set before any request is built.
        ConfigHolder.setConfig(new ReleaseConfig());
        // The property tells ServerRequest which host to send requests to, so every call below
        // reaches this server.
        System.setProperty(ServerRequest.SERVER_HOST_PROPERTY, server.getHost());
        TextReader.sendSmsCode("86", "13700000001");
        // The code is read back from the server's record of what it sent, so the check always uses
        // the right code.
        BlockReader.checkSmsCode("86", "13700000001", server.codeSentTo("86", "13700000001"));
        // Every test starts from this account with the known password "old".
        BindClient.register("86", "13700000001", "old");
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so later tests do not send requests to
        // a host that no longer answers.
        System.clearProperty(ServerRequest.SERVER_HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void forgottenPasswordIsResetOnlyWithTheSentCode() throws Throwable {
        HashBizImpl codes = new HashBizImpl();
        assertEquals("0000", codes.digest("86", "13700000001"));
        String code = server.codeSentTo("86", "13700000001");
        // A code certain to differ from the one sent is chosen: "111111" when the sent code is
        // "000000", otherwise "000000". It must be refused with "0007".
        assertEquals("0007", codes.digestWithSalt("86", "13700000001", code.equals("000000") ? "111111" : "000000"));
        assertEquals("0000", codes.digestWithSalt("86", "13700000001", code));

        // Setting the new password "new" succeeds, and logging in with it then returns "0000".
        assertEquals("0000", new TokenBizImpl().encode("86", "13700000001", "new"));
        assertEquals("0000", LoginRequest.request("86", "13700000001", "new", "").getHeader().getResultCode());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Throwable {
        // Logging in with "old" supplies the userId and token that the change call needs.
        LoginResponse login = LoginRequest.request("86", "13700000001", "old", "");
        String userId = login.getBody().getData().getUserId();
        String token = login.getBody().getData().getToken();
        ChangePwdBizImpl change = new ChangePwdBizImpl();

        // A wrong old password gives "0031"; the next line shows the password was still "old".
        assertEquals("0031", change.translate(userId, token, "wrong", "newer"));
        assertEquals("0000", change.translate(userId, token, "old", "newer"));
        // Logging in with "newer" proves the change was stored on the server.
        assertEquals("0000", LoginRequest.request("86", "13700000001", "newer", "").getHeader().getResultCode());
    }
}
