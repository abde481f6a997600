/*
 * Holds the string keys that the conf classes copy into their key field in each constructor, so
 * changing a value here changes the key those classes pass to their base class. Some values
 * coincide: USE_ID_ALT has the same text as USE_ID, and BAT_STATUS_QUERY_KEY matches the name
 * ReminderStatusConf passes first to setKey.
 */
package com.garbebex.sharkey.confmanager;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers on most
 * constants add nothing, and the bare constants behave the same way.
 */
public interface ConfigKeys {
    /** 计步的配置 */
    String PEDO_SYNC = "pedo_sync";       

    /** 遮罩是否显示状态 */
    String MASK_SHOW = "mask_show";

    /**
     * Read by ActivityShowConf, whose default is true, unlike the false default that MaskShowConf
     * gives MASK_SHOW.
     */
    String ACTIVITY_SHOW = "activity_show";
   
    /** 存储心率的reqdate  */
    public static final String HEARTRATE_REQDATE = "heartrate_reqdate";

    /** 存储血氧的reqdate  */
    public static final String BLOODOXYGEN_REQDATE = "bloodoxygen_reqdate";

    /** 主界面的心率与血氧显示界面  */
    public static final String MAINTAB_SHOW_HEARTBLOOD = "maintab_show_heartblood";

    /**
     * The text keeps mixed case, so it differs from any all-lower-case spelling of the same words;
     * FinishedGuideActivityConf starts it as false.
     */
    public static final String IS_FINISHED_GUIDE_ACTIVITY = "isFinishedGuideActivity";

    //电量状态查询key
    public static final String BAT_STATUS_QUERY_KEY = "BAT_STATUS_QUERY";

    /** 登录后存储的use id*/
    public static final String USE_ID = "useId";

    /** 存储APPP版本*/
    public static final String APP_VERSION_KEY = "APP_VERSION";

    /** 存储APPP账户*/
    public static final String ACCOUNT = "account";

    /** 存储APPP国家码*/
    public static final String NATION_CODE = "nationcode";

    /** 存储APPP密码*/
    public static final String PASSWORD = "password";

    /** 存储APPP use id*/
    public static final String USE_ID_ALT = "useId";

    /** 存储APPP token */
    public static final String TOKEN = "token";

    /** 存储APPP last_event_id */
    public static final String LAST_EVENT_ID = "last_event_id";

    /** 存储APPP last_event_content */
    public static final String LAST_EVENT_CONTENT = "last_event_content";

    /** 存储APPP connectingAddress */
    public static final String CONNECTING_ADDRESS = "connectingAddress";

    /** 存储APPP connectedAddress*/
    public static final String CONNECTED_ADDRESS = "connectedAddress";

    /** 存储APPP refresh_sleepdata_last_time*/
    public static final String REFRESH_SLEEPDATA_LAST_TIME = "refresh_sleepdata_last_time";

    /** 存储APPP upload_crashlog_time*/
    public static final String UPLOAD_CRASHLOG_TIME = "upload_crashlog_time";

    /** 存储APPP upload_crashlog_number*/
    public static final String UPLOAD_CRASHLOG_NUMBER = "upload_crashlog_number";

    /** 公共信息最近更新时间*/
    public static final String PROMO_LAST_UPDATE_TIME = "promo_last_update_time";

    /** 上次存储的use id*/
    public static final String LAST_USE_ID = "last_useId";

    /** 登录后存储的手机OS版本 */
    public static final String LAST_MOBILE_OS_VERSION = "last_mobile_os_version";

    /** 登录后存储的APP版本 */
    public static final String LAST_APP_VERSION = "last_app_version";

    /** 登录后存储的手机型号 */
    public static final String LAST_MOBILE_MODEL = "last_mobile_model";

    /**
     * TrafficMonitorInfoConf stores up bytes, down bytes and a paused flag under this key as one
     * "##"-separated string rather than as three keys.
     */
    public static final String TRAFFIC_MONITOR_INFO = "traffic_monitor_info";
    /**
     * 上一次网络状态改变的时间
     */
    public static final String NETWORK_CHANGE_TIME_LIMIT = "network_change_time_limit";

    /**
     * 群组是否已同步
     */
    public static final String GROUPS_SYNCED = "groups_synced";

    /**
     * 环信是否登录
     */
    public static final String EASEMOB_ISLOGIN = "easemob_islogin";

    /**
     * 群组列表的version
     */
    public static final String GROUPLIST_VERSION = "grouplist_version";
}
