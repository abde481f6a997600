package com.garbebex.sharkey.main.manager;

/**
 * The login session of the app: whether the user has to log in again.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private volatile boolean needLogin = true;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
