package com.garbebex.sharkey.main.utils;

import com.garbebex.sharkey.confmanager.login.PasswordConf;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Gives the chat service the user's stored login password and the profiles of chat users.
 */
public class PasswordUtil {

    private static String loginPassword;

    /**
     * Reads the stored login password once, at start.
     */
    public static synchronized void init() {
        PasswordConf conf = new PasswordConf();
        conf.load();
        loginPassword = (String) conf.getValue();
    }

    public static synchronized String getLoginPassword() {
        if (loginPassword == null || loginPassword.isEmpty()) {
            init();
        }
        return loginPassword;
    }

    public static EaseUser getUser(String username) {
        return new EaseUser(username);
    }
}
