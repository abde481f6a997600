package com.garbebex.sharkey.mvp.biz.model.manager;

import com.garbebex.sharkey.confmanager.login.AccountConf;
import com.garbebex.sharkey.confmanager.login.BaseConf;
import com.garbebex.sharkey.confmanager.login.NationCodeConf;
import com.garbebex.sharkey.confmanager.login.PasswordConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.event.sync.SyncPedoEvent;
import com.garbebex.sharkey.mvp.biz.model.IUserManager;
import com.garbebex.sharkey.mvp.biz.model.bean.LoginAccount;

import java.util.Date;

import de.greenrobot.event.EventBus;

/**
 * The logged-in user: the credentials every server call carries (user id and token, kept in the
 * login confs), the account of the current login and the token state that a "0029" answer sets
 * to expired.
 */
public class UserManager implements IUserManager {
    private static final TokenState tokenState = new TokenState();
    private static LoginAccount currentAccount;
    private static volatile boolean syncPaused;

    /**
     * Starts a fresh session for the credentials just stored: the token is valid again and the
     * account is read anew from the confs.
     */
    public static synchronized void init() {
        tokenState.setExpired(false);
        currentAccount = null;
    }

    public static String getUserId() {
        return valueOf(new UseIdConf());
    }

    public static String getToken() {
        return valueOf(new TokenConf());
    }

    /** The user id, as the rank and call requests name it. */
    public static String getUserName() {
        return getUserId();
    }

    public static String getCurrentUserCode() {
        return getUserId();
    }

    public static String getAppKey() {
        return getUserId();
    }

    /** The token, as the rank and call requests name it. */
    public static String getPassword() {
        return getToken();
    }

    public static String getAppSecret() {
        return getToken();
    }

    /** The nation code the user registered with ("65" = Singapore). */
    public static String getCountryCode() {
        return valueOf(new NationCodeConf());
    }

    public static String getRegionCode() {
        return getCountryCode();
    }

    public static String getStationCode() {
        return getCountryCode();
    }

    public static String getMobile() {
        return valueOf(new AccountConf());
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static TokenState getTokenState() {
        return tokenState;
    }

    /**
     * The current login's account, with the stored user id and token. Without a saved login the
     * host is the stored account, so no server change is seen.
     */
    public static synchronized LoginAccount getCurrentAccount() {
        if (currentAccount == null) {
            currentAccount = new LoginAccount();
            currentAccount.setAccount(getMobile());
            currentAccount.setHost(getMobile());
        }
        currentAccount.setUserId(getUserId());
        currentAccount.setPassword(getToken());
        return currentAccount;
    }

    public static boolean isSyncPaused() {
        return syncPaused;
    }

    /**
     * Keeps the login's account; its mobile, nation code and password (the login hands them on as
     * the password, the account and the type) are kept where register keeps them.
     */
    public void saveAccount(LoginAccount account) {
        synchronized (UserManager.class) {
            currentAccount = account;
        }
        tokenState.setExpired(false);
        AccountConf mobile = new AccountConf();
        mobile.setValue(account.getPassword());
        mobile.save();
        NationCodeConf nationCode = new NationCodeConf();
        nationCode.setValue(account.getAccount());
        nationCode.save();
        PasswordConf password = new PasswordConf();
        password.setValue(account.getType());
        password.save();
    }

    @Override
    public void onServerChanged() {
        getCurrentAccount().setLoggedIn(false);
    }

    @Override
    public void onDownloadFailed() {
        getCurrentAccount().setLoggedIn(false);
    }

    @Override
    public void onDownloadSucceeded() {
        getCurrentAccount().setLoggedIn(true);
        tokenState.setExpired(false);
    }

    /** Asks for the user's step data to be brought in from the server. */
    public void sync() {
        if (!syncPaused) {
            EventBus.getDefault().post(new SyncPedoEvent());
        }
    }

    public void pause() {
        syncPaused = true;
    }

    public void resume() {
        syncPaused = false;
    }

    /** Ends the session: the token is dropped, the account stays for the next login. */
    public void logout() {
        TokenConf tokenConf = new TokenConf();
        tokenConf.setValue("");
        tokenConf.save();
        synchronized (UserManager.class) {
            currentAccount = null;
        }
        tokenState.setExpired(false);
    }

    /** Forgets the user: token, user id, account and password. */
    public void clear() {
        logout();
        BaseConf[] confs = {new UseIdConf(), new AccountConf(), new PasswordConf()};
        for (BaseConf conf : confs) {
            conf.setValue("");
            conf.save();
        }
    }

    private static String valueOf(BaseConf conf) {
        conf.load();
        Object value = conf.getValue();
        return value == null ? "" : String.valueOf(value);
    }

    public static class TokenState {
        private volatile boolean expired;

        public boolean isExpired() {
            return expired;
        }

        public void setExpired(boolean expired) {
            this.expired = expired;
        }
    }
}
