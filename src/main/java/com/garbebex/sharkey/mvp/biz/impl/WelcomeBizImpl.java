package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.confmanager.login.AppVersionConf;
import com.garbebex.sharkey.confmanager.login.FinishedGuideActivityConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.mvp.biz.StateMachine;
import com.garbebex.sharkeyII.SharkeyApplication;

import org.apache.commons.lang3.StringUtils;

/**
 * Start state of the app: active once the guide has been seen, finished once a user is logged in
 * (a user id and a token are stored), paused when the stored app version is not the running one.
 * reset records the running version.
 */
public class WelcomeBizImpl implements StateMachine {

    @Override
    public boolean isActive() {
        FinishedGuideActivityConf guideConf = new FinishedGuideActivityConf();
        guideConf.load();
        return Boolean.TRUE.equals(guideConf.getValue());
    }

    @Override
    public boolean isPaused() {
        AppVersionConf versionConf = new AppVersionConf();
        versionConf.load();
        return !StringUtils.equals((String) versionConf.getValue(), SharkeyApplication.getVersionName());
    }

    @Override
    public boolean isFinished() {
        UseIdConf idConf = new UseIdConf();
        idConf.load();
        TokenConf tokenConf = new TokenConf();
        tokenConf.load();
        return StringUtils.isNotBlank((String) idConf.getValue())
                && StringUtils.isNotBlank((String) tokenConf.getValue());
    }

    @Override
    public void reset() {
        if (SharkeyApplication.getVersionName() != null) {
            AppVersionConf versionConf = new AppVersionConf();
            versionConf.setValue(SharkeyApplication.getVersionName());
            versionConf.save();
        }
    }
}
