package com.garbebex.sharkey.net;

import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.request.account.BindClient;
import com.garbebex.sharkey.net.request.account.BlockReader;
import com.garbebex.sharkey.net.request.account.TextReader;
import com.garbebex.sharkey.util.config.ConfigHolder;
import com.garbebex.sharkeyII.ReleaseConfig;

import java.io.IOException;

import standin.server.StandInServer;

/**
 * Starts the stand-in server for a test class and points the app's release config at it.
 */
public final class StandInTestSupport {
    private StandInTestSupport() {
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(0).start();
        ConfigHolder.setConfig(new ReleaseConfig());
        System.setProperty(ServerRequest.SERVER_HOST_PROPERTY, server.getHost());
        return server;
    }

    public static void stop(StandInServer server) {
        System.clearProperty(ServerRequest.SERVER_HOST_PROPERTY);
        server.stop();
    }

    /** Registers a phone the way the register screens do: code sent, code checked, account made. */
    public static RegisterResponse register(StandInServer server, String mobile, String password) throws Throwable {
        return register(server, "86", mobile, password);
    }

    public static RegisterResponse register(StandInServer server, String nationCode, String mobile, String password) throws Throwable {
        TextReader.sendSmsCode(nationCode, mobile);
        BlockReader.checkSmsCode(nationCode, mobile, server.codeSentTo(nationCode, mobile));
        return BindClient.register(nationCode, mobile, password);
    }

    /** Stores the user id and token where the app keeps the logged-in user's. */
    public static void signIn(String userId, String token) {
        UseIdConf id = new UseIdConf();
        id.setValue(userId);
        id.save();
        TokenConf tokenConf = new TokenConf();
        tokenConf.setValue(token);
        tokenConf.save();
    }
}
