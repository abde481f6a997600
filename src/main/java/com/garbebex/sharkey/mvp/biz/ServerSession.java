package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.net.api.account.LoginResponse;

import java.util.List;

public interface ServerSession {
    String request(String uri, String payload) throws Throwable;
    /**
     * Argument order is identifier, channelMap, userId, deviceInfo, which differs from
     * LoginRepository.login.
     */
    LoginResponse login(String identifier, String channelMap, String userId, String deviceInfo) throws Throwable;
    String getHost();
    String getSessionId();
    void store(String user, String cardNo);
    /**
     * Reports state only; no connect or disconnect method is declared here.
     */
    boolean isConnected();
    List<Nation> getLogs();
}
