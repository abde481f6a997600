package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.net.api.account.LoginResponse;

import java.util.List;

public interface ServerSession {
    String requestCaptcha(String nationCode, String mobile) throws Throwable;
    LoginResponse login(String nationCode, String mobile, String password, String captcha) throws Throwable;
    String getMobile();
    String getNationCode();
    void store(String userId, String token);
    /**
     * Downloads the user's data after a login; true only when every step succeeded.
     */
    boolean downloadAfterLogin();
    List<Nation> getNations();
}
