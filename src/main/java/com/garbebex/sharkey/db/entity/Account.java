/*
 * Holds one account's settings as plain mutable fields: identity, payment and city flags, alarm
 * and reminder switches, push and emergency options, sedentary and step goals, and upload state.
 * Nothing here reads or writes a database; callers fill it through the constructors or setters.
 * Four accessor pairs do not own fields but share storage with others. getMode, setMode,
 * getCallRemindMode and setCallRemindMode all use phoneRemind. getModeParam and setModeParam use
 * phoneDelay. getPhoneSwitch and setPhoneSwitch use smsRemind. A write through any name sharing a
 * field is seen through all the others.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "account".
 */
public class Account {
    /**
     * Boxed Long, so it stays null until a caller or the all-arguments constructor sets it;
     * nothing in this class generates it.
     */
    private Long id;
    private int status;
    private String userId;
    private int defaultFlag;
    /**
     * Boxed Integer, so it can hold null. The same holds for extFlag, extType, switchOn, interval,
     * upCloud and upTime. Unboxing a null one into an int throws NullPointerException, whereas the
     * primitive int fields default to 0.
     */
    private Integer cityCode;
    private int paymentFlag;
    private int balanceFlag;
    private int loadFlag;
    private int cityFlag;
    private int cityVersion;
    /**
     * Null until set. Code that reads it as an int must check for null first.
     */
    private Integer extFlag;
    private Integer extType;
    private String extInfo;
    private String extData;
    private String extRemark;
    private int level;
    private int index;
    private int count;
    private int switchFlag;
    private int alarmFlag;
    private int repeatFlags;
    /**
     * switchOn and interval are boxed and may be null, unlike the primitive switchFlag and
     * alarmFlag above, which default to 0.
     */
    private Integer switchOn;
    private Integer interval;
    /**
     * startTime, endTime and repeat are free strings. No format is checked here, and null is
     * accepted.
     */
    private String startTime;
    private String endTime;
    private String repeat;
    private int phonePush;
    private int smsPush;
    private int eventPush;
    private int reminderPush;
    /**
     * phoneDelay is also the storage behind getModeParam and setModeParam, so those names read and
     * write this same value.
     */
    private int phoneDelay;
    private String emergencyCall;
    private String emergencySmsContent;
    private int emergencySwitch;
    /**
     * Kept as an int here, whereas AccountEntity keeps goalSteps as a String. Moving a value
     * between the two classes needs parsing or formatting by the caller.
     */
    private int goalSteps;
    private int syncServer;
    /**
     * sedentaryStartHour, sedentaryEndHour and sedentaryInterval are stored exactly as given.
     * Nothing here checks their range or that start comes before end.
     */
    private int sedentaryStartHour;
    private int sedentaryEndHour;
    private int sedentaryInterval;
    private int sitRemind;
    private int sitTarget;
    private int unit;
    /**
     * upCloud and upTime are boxed and may be null, while lastUpTime is a separate string. The
     * class does no conversion between them.
     */
    private Integer upCloud;
    private Integer upTime;
    private String lastUpTime;
    private String sleepProgress;
    private String stepProgress;
    private int tradeRemind;
    private int balanceRemind;
    private int balanceThreshold;
    private int remind;
    /** The SMS and call reminder switches (1 on, 2 off): a new row starts with both on. */
    private int smsRemind = 1;
    /**
     * Besides getPhoneRemind and setPhoneRemind, the getMode/setMode and
     * getCallRemindMode/setCallRemindMode pairs also read and write this field. Its initial value
     * of 1 therefore shows through all three getters on a new instance.
     */
    private int phoneRemind = 1;
    private int callSwitch;
    private int notifySwitch;
    private int remindInterval;

    /**
     * Leaves primitive ints at 0 and boxed, Long and String fields at null. The exceptions are
     * smsRemind and phoneRemind, which keep 1 from their initializers.
     */
    public Account() {
    }

    /**
     * Field initializers run before this body. The assignments of smsRemind and phoneRemind below
     * therefore replace the default 1 with whatever the caller passes; passing 0 leaves them 0.
     * Every field of the class is assigned from the parameter of the same name.
     */
    public Account(Long id, int status, String userId, int defaultFlag, Integer cityCode, int paymentFlag, int balanceFlag, int loadFlag, int cityFlag, int cityVersion, Integer extFlag, Integer extType, String extInfo, String extData, String extRemark, int level, int index, int mode, int modeParam, int count, int switchFlag, int alarmFlag, int repeatFlags, Integer switchOn, Integer interval, String startTime, String endTime, String repeat, int phonePush, int smsPush, int eventPush, int reminderPush, int phoneDelay, String emergencyCall, String emergencySmsContent, int emergencySwitch, int goalSteps, int syncServer, int sedentaryStartHour, int sedentaryEndHour, int sedentaryInterval, int sitRemind, int sitTarget, int unit, Integer upCloud, Integer upTime, String lastUpTime, String sleepProgress, String stepProgress, int tradeRemind, int balanceRemind, int balanceThreshold, int remind, int smsRemind, int phoneRemind, int callRemindMode, int callSwitch, int notifySwitch, int remindInterval, int phoneSwitch) {
        this.id = id;
        this.status = status;
        this.userId = userId;
        this.defaultFlag = defaultFlag;
        this.cityCode = cityCode;
        this.paymentFlag = paymentFlag;
        this.balanceFlag = balanceFlag;
        this.loadFlag = loadFlag;
        this.cityFlag = cityFlag;
        this.cityVersion = cityVersion;
        this.extFlag = extFlag;
        this.extType = extType;
        this.extInfo = extInfo;
        this.extData = extData;
        this.extRemark = extRemark;
        this.level = level;
        this.index = index;
        this.count = count;
        this.switchFlag = switchFlag;
        this.alarmFlag = alarmFlag;
        this.repeatFlags = repeatFlags;
        this.switchOn = switchOn;
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeat = repeat;
        this.phonePush = phonePush;
        this.smsPush = smsPush;
        this.eventPush = eventPush;
        this.reminderPush = reminderPush;
        this.phoneDelay = phoneDelay;
        this.emergencyCall = emergencyCall;
        this.emergencySmsContent = emergencySmsContent;
        this.emergencySwitch = emergencySwitch;
        this.goalSteps = goalSteps;
        this.syncServer = syncServer;
        this.sedentaryStartHour = sedentaryStartHour;
        this.sedentaryEndHour = sedentaryEndHour;
        this.sedentaryInterval = sedentaryInterval;
        this.sitRemind = sitRemind;
        this.sitTarget = sitTarget;
        this.unit = unit;
        this.upCloud = upCloud;
        this.upTime = upTime;
        this.lastUpTime = lastUpTime;
        this.sleepProgress = sleepProgress;
        this.stepProgress = stepProgress;
        this.tradeRemind = tradeRemind;
        this.balanceRemind = balanceRemind;
        this.balanceThreshold = balanceThreshold;
        this.remind = remind;
        // Overrides the initializer value 1. Whatever is stored here is also what getPhoneSwitch
        // returns.
        this.smsRemind = smsRemind;
        this.phoneRemind = phoneRemind;
        this.callSwitch = callSwitch;
        this.notifySwitch = notifySwitch;
        this.remindInterval = remindInterval;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /**
     * Returns null when no city code was set, so assigning the result to an int can throw.
     */
    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public int getPaymentFlag() {
        return paymentFlag;
    }

    public void setPaymentFlag(int paymentFlag) {
        this.paymentFlag = paymentFlag;
    }

    public int getBalanceFlag() {
        return balanceFlag;
    }

    public void setBalanceFlag(int balanceFlag) {
        this.balanceFlag = balanceFlag;
    }

    public int getLoadFlag() {
        return loadFlag;
    }

    public void setLoadFlag(int loadFlag) {
        this.loadFlag = loadFlag;
    }

    public int getCityFlag() {
        return cityFlag;
    }

    public void setCityFlag(int cityFlag) {
        this.cityFlag = cityFlag;
    }

    public int getCityVersion() {
        return cityVersion;
    }

    public void setCityVersion(int cityVersion) {
        this.cityVersion = cityVersion;
    }

    /**
     * May return null, as with the other boxed getters.
     */
    public Integer getExtFlag() {
        return extFlag;
    }

    public void setExtFlag(Integer extFlag) {
        this.extFlag = extFlag;
    }

    public Integer getExtType() {
        return extType;
    }

    public void setExtType(Integer extType) {
        this.extType = extType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getExtRemark() {
        return extRemark;
    }

    public void setExtRemark(String extRemark) {
        this.extRemark = extRemark;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The call reminder switch, the same value as phoneRemind. */
    public int getMode() {
        return phoneRemind;
    }

    /**
     * Writes phoneRemind, so getPhoneRemind and getCallRemindMode change with it. For example,
     * setMode(2) makes getCallRemindMode() return 2.
     */
    public void setMode(int mode) {
        this.phoneRemind = mode;
    }

    /** The call reminder delay, the same value as phoneDelay. */
    public int getModeParam() {
        return phoneDelay;
    }

    /**
     * Overwrites phoneDelay, so getPhoneDelay returns the new value afterwards.
     */
    public void setModeParam(int modeParam) {
        this.phoneDelay = modeParam;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSwitchFlag() {
        return switchFlag;
    }

    public void setSwitchFlag(int switchFlag) {
        this.switchFlag = switchFlag;
    }

    public int getAlarmFlag() {
        return alarmFlag;
    }

    public void setAlarmFlag(int alarmFlag) {
        this.alarmFlag = alarmFlag;
    }

    public int getRepeatFlags() {
        return repeatFlags;
    }

    public void setRepeatFlags(int repeatFlags) {
        this.repeatFlags = repeatFlags;
    }

    /**
     * May return null when the switch was never set, unlike getSwitchFlag, which returns 0 by
     * default.
     */
    public Integer getSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(Integer switchOn) {
        this.switchOn = switchOn;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getPhonePush() {
        return phonePush;
    }

    public void setPhonePush(int phonePush) {
        this.phonePush = phonePush;
    }

    public int getSmsPush() {
        return smsPush;
    }

    public void setSmsPush(int smsPush) {
        this.smsPush = smsPush;
    }

    public int getEventPush() {
        return eventPush;
    }

    public void setEventPush(int eventPush) {
        this.eventPush = eventPush;
    }

    public int getReminderPush() {
        return reminderPush;
    }

    public void setReminderPush(int reminderPush) {
        this.reminderPush = reminderPush;
    }

    public int getPhoneDelay() {
        return phoneDelay;
    }

    /**
     * getModeParam reads this same field, so a value set here is also returned there.
     */
    public void setPhoneDelay(int phoneDelay) {
        this.phoneDelay = phoneDelay;
    }

    public String getEmergencyCall() {
        return emergencyCall;
    }

    public void setEmergencyCall(String emergencyCall) {
        this.emergencyCall = emergencyCall;
    }

    public String getEmergencySmsContent() {
        return emergencySmsContent;
    }

    public void setEmergencySmsContent(String emergencySmsContent) {
        this.emergencySmsContent = emergencySmsContent;
    }

    public int getEmergencySwitch() {
        return emergencySwitch;
    }

    public void setEmergencySwitch(int emergencySwitch) {
        this.emergencySwitch = emergencySwitch;
    }

    public int getGoalSteps() {
        return goalSteps;
    }

    /**
     * Any int is accepted, including zero and negative values. No goal range is enforced here.
     */
    public void setGoalSteps(int goalSteps) {
        this.goalSteps = goalSteps;
    }

    public int getSyncServer() {
        return syncServer;
    }

    public void setSyncServer(int syncServer) {
        this.syncServer = syncServer;
    }

    public int getSedentaryStartHour() {
        return sedentaryStartHour;
    }

    public void setSedentaryStartHour(int sedentaryStartHour) {
        this.sedentaryStartHour = sedentaryStartHour;
    }

    public int getSedentaryEndHour() {
        return sedentaryEndHour;
    }

    public void setSedentaryEndHour(int sedentaryEndHour) {
        this.sedentaryEndHour = sedentaryEndHour;
    }

    public int getSedentaryInterval() {
        return sedentaryInterval;
    }

    public void setSedentaryInterval(int sedentaryInterval) {
        this.sedentaryInterval = sedentaryInterval;
    }

    public int getSitRemind() {
        return sitRemind;
    }

    public void setSitRemind(int sitRemind) {
        this.sitRemind = sitRemind;
    }

    public int getSitTarget() {
        return sitTarget;
    }

    public void setSitTarget(int sitTarget) {
        this.sitTarget = sitTarget;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * May return null; upCloud starts unset on the no-argument constructor.
     */
    public Integer getUpCloud() {
        return upCloud;
    }

    public void setUpCloud(Integer upCloud) {
        this.upCloud = upCloud;
    }

    public Integer getUpTime() {
        return upTime;
    }

    public void setUpTime(Integer upTime) {
        this.upTime = upTime;
    }

    public String getLastUpTime() {
        return lastUpTime;
    }

    public void setLastUpTime(String lastUpTime) {
        this.lastUpTime = lastUpTime;
    }

    public String getSleepProgress() {
        return sleepProgress;
    }

    public void setSleepProgress(String sleepProgress) {
        this.sleepProgress = sleepProgress;
    }

    public String getStepProgress() {
        return stepProgress;
    }

    public void setStepProgress(String stepProgress) {
        this.stepProgress = stepProgress;
    }

    public int getTradeRemind() {
        return tradeRemind;
    }

    public void setTradeRemind(int tradeRemind) {
        this.tradeRemind = tradeRemind;
    }

    public int getBalanceRemind() {
        return balanceRemind;
    }

    public void setBalanceRemind(int balanceRemind) {
        this.balanceRemind = balanceRemind;
    }

    public int getBalanceThreshold() {
        return balanceThreshold;
    }

    public void setBalanceThreshold(int balanceThreshold) {
        this.balanceThreshold = balanceThreshold;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public int getSmsRemind() {
        return smsRemind;
    }

    /**
     * smsRemind is also the storage behind getPhoneSwitch, so this write shows there too.
     */
    public void setSmsRemind(int smsRemind) {
        this.smsRemind = smsRemind;
    }

    public int getPhoneRemind() {
        return phoneRemind;
    }

    /**
     * getMode and getCallRemindMode read this same field, so they report the value set here.
     */
    public void setPhoneRemind(int phoneRemind) {
        this.phoneRemind = phoneRemind;
    }

    /** The call reminder switch, the same value as phoneRemind. */
    public int getCallRemindMode() {
        return phoneRemind;
    }

    /**
     * Same storage as setMode and setPhoneRemind. The last write through any of the three wins.
     */
    public void setCallRemindMode(int callRemindMode) {
        this.phoneRemind = callRemindMode;
    }

    public int getCallSwitch() {
        return callSwitch;
    }

    public void setCallSwitch(int callSwitch) {
        this.callSwitch = callSwitch;
    }

    public int getNotifySwitch() {
        return notifySwitch;
    }

    public void setNotifySwitch(int notifySwitch) {
        this.notifySwitch = notifySwitch;
    }

    public int getRemindInterval() {
        return remindInterval;
    }

    public void setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
    }

    /** The SMS reminder switch, the same value as smsRemind. */
    public int getPhoneSwitch() {
        return smsRemind;
    }

    /**
     * Writes smsRemind and leaves phoneRemind untouched. For example, setPhoneSwitch(0) makes
     * getSmsRemind() return 0, while getPhoneRemind() keeps its value.
     */
    public void setPhoneSwitch(int phoneSwitch) {
        this.smsRemind = phoneSwitch;
    }

}
