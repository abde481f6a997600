/*
 * Application entry point that wires up process-wide services in a fixed order during onCreate.
 * The server config is resolved first and stored in ConfigHolder because both logging setups read
 * its exec type. Shared context, version name, core module, database, HTTP handling, a background
 * service, crash handling and the chat SDK follow, and the chat SDK gets providers that map user
 * names and emoji codes to display data. The instance, version name and helper live in static
 * fields for other classes, and onTerminate releases the database and shared-preference holders.
 */
package com.garbebex.sharkeyII;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.umeng.analytics.MobclickAgent;
import com.garbebex.core.CoreModule;
import com.garbebex.sharkey.confmanager.base.SharePreferenceConfImpl;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.helper.common.CommonHelper;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.emoji.EmojiProvider;
import com.garbebex.sharkey.main.utils.PasswordUtil;
import com.garbebex.sharkey.mvp.biz.model.basic.BasicResponseHandler;
import com.garbebex.sharkey.mvp.biz.model.extended.ExtendedModelLoader;
import com.garbebex.sharkey.mvp.biz.model.extended.ExtendedResponseHandler;
import com.garbebex.sharkey.net.http.HttpHandlerRegistry;
import com.garbebex.sharkey.net.http.HttpsHostnameVerifier;
import com.garbebex.sharkey.net.http.HttpsSocketFactory;
import com.garbebex.sharkey.net.http.HttpsTrustManager;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.config.ConfigHolder;

import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.x;

public class SharkeyApplication extends Application {

    private static final Logger logger = LoggerFactory.getLogger(SharkeyApplication.class.getSimpleName());
    public static final Logger appLogger = LoggerFactory.getLogger("Sharkeyall");
    public static String appTag = "";
    /**
     * Set at the start of onCreate; before that, getInstance returns null.
     */
    private static SharkeyApplication instance;
    //供用户显示的应用版本号
    private static String versionName;
    static CommonHelper commonHelper = new CommonHelper();
    /**
     * Never changed inside this class except through setInitialized.
     */
    private boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public static SharkeyApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because ExeConfManager.init, AppContext and readVersionName use this
        // instance.
        instance = this;

        ExeConfManager.init(instance);
        // Must come before LogConfig.init and LogFormatConfig.init, which read the exec type from
        // ConfigHolder; an unsupported key or channel throws out of onCreate here.
        ConfigHolder.setConfig(ExeConfManager.getConfig());

        LogConfig.init();
        LogFormatConfig.init();

        AppContext.getInstance().init(instance);

        // On failure the error is logged and versionName stays null, which getVersionName then
        // returns.
        try {
            versionName = readVersionName();
        } catch (Exception e) {
            logger.error("getVersionName exp!", e);
        }
        logger.info("currVersion is {}", versionName);
        logger.info("currExeConf is {}", ConfigHolder.getConfig().getLabel());

        CoreModule.init();

        DatabaseManager.getInstance();

        ActivityStack.init();

        x.Ext.init(this);
        x.Ext.setDebug(false);

        // These become the defaults for every HttpsURLConnection created afterwards.
        HttpsURLConnection.setDefaultHostnameVerifier(new HttpsHostnameVerifier());
        HttpsURLConnection.setDefaultSSLSocketFactory(new HttpsSocketFactory(new HttpsTrustManager()));

        ExtendedModelLoader.init();
        HttpHandlerRegistry.register(new BasicResponseHandler());
        HttpHandlerRegistry.register(new ExtendedResponseHandler());

        startService(new Intent(this, SharkService.class));

        // The analytics SDK's own crash catching is switched off, leaving uncaught exceptions to
        // CrashHandler, which keeps whatever default handler exists at this point as its fallback.
        MobclickAgent.setCatchUncaughtExceptions(false);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(instance);

        //聊天获取默认配置
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        //设置是否自动登录
        options.setAutoLogin(true);
        EMClient.getInstance().init(this, options);
        EMClient.getInstance().setDebugMode(true);

        // EaseUI gets the same options object as the chat client.
        EaseUI.getInstance().init(this, options);
        EaseUI easeUI = EaseUI.getInstance();
        //设置头像和昵称
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return PasswordUtil.getUser(username);

            }
        });

        //表情设置
        easeUI.setEmojiconInfoProvider(new EaseUI.EaseEmojiconInfoProvider() {

            @Override
            public EaseEmojicon getEmojiconInfo(String s) {
                    // Linear search of the provider's list by identity code; null when no emoji
                    // matches.
                    List<EaseEmojicon> emojicons = EmojiProvider.getInstance().getEmojiconList();
                    for(EaseEmojicon emojicon : emojicons){
                        if(emojicon.getIdentityCode().equals(s)) return  emojicon;
                    }
                    return  null;

            }

            @Override
            public Map<String, Object> getTextEmojiconMapping() {
                // No text-to-emoji mapping is supplied.
                return null;
            }
        });

        PasswordUtil.init();
    }

    /**
     * 获取应用版本号
     */
    public static String getVersionName() {
        return versionName;
    }

    private  String readVersionName() throws Exception {
        // Goes through the static instance, so it only works once onCreate has assigned it.
        return instance.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on devices this cleanup is not
        // reached.
        DatabaseManager.reset();
        SharePreferenceConfImpl.release();
    }

    public static CommonHelper getCommonHelper() {
        return commonHelper;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate uses any
        // class in them.
        MultiDex.install(this);
    }
}
