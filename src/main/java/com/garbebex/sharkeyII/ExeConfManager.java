/*
 * Chooses the server configuration the app runs with from two manifest meta-data strings. init
 * reads the exec key and channel, and applyExecKey maps the key to execType, 1002 for release and
 * 1001 for test, or throws. getConfig then returns the release config for 1002 and otherwise picks
 * a test config by channel. init must run first, because the static state starts as execType 1001
 * with a null channel, which makes getConfig throw.
 */
package com.garbebex.sharkeyII;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garbebex.sharkey.util.Unsupported7816Exception;
import com.garbebex.sharkey.util.config.ServerConfig;

import org.apache.commons.lang3.StringUtils;

public class ExeConfManager {
    private static String execKey;
    private static String channel;
    private static int execType = 1001;

    private ExeConfManager() {
    }

    public static void init(Application application) {
        ApplicationInfo appInfo;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            execKey = appInfo.metaData.getString("SHARKEY_EXEC_KEY");
            // applyExecKey's exception is unchecked and not caught here, so an unknown key leaves
            // init before channel is read.
            applyExecKey(execKey);
            channel = appInfo.metaData.getString("SHARKEY_EXEC_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ExeConfInit", "init NameNotFoundException", e);
        }
    }

    public static ServerConfig getConfig() {
        if (1002 == execType) {
            return new ReleaseConfig();
        } else {
            return configForChannel(channel);
        }
    }

    private static void applyExecKey(String execKey) {
        if (StringUtils.equals(ExeKeys.releaseExecKey, execKey)) {
            execType = 1002;
        } else if (StringUtils.equals(ExeKeys.testExecKey, execKey)) {
            execType = 1001;
        } else {
            throw new Unsupported7816Exception("exeKey:" + execKey + ", error!");
        }
    }

    private static ServerConfig configForChannel(String channel) {
        if (StringUtils.equals(ExeKeys.aliChannel, channel)) {
            return new AliTestConfig();
        } else if (StringUtils.equals(ExeKeys.rdChannel, channel)) {
            return new RdTestConfig();
        } else if (StringUtils.equals(ExeKeys.devChannel, channel)) {
            return new DevTestConfig();
        } else {
            throw new Unsupported7816Exception("testChannel:" + channel + ", not support!");
        }
    }
}
