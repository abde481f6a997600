package com.garbebex.sharkey.ble.device.model;

/**
 * One band as the app knows it: found by a scan or read from the bound devices, then filled by
 * the band's own answer once connected.
 */
public class DeviceInfo {

    public static final String ALARM_TYPE_APP_CHANGE = "ALARM_TYPE_APP_CHANGE";
    public static final String ALARM_TYPE_DEVICE = "ALARM_TYPE_DEVICE";

    private String mac;
    private String name;
    private String deviceName;
    private String sn;
    private String deviceId;
    private int deviceType;
    private int rssi;
    /** 0 disconnected, 1 connected, 2 connecting */
    private volatile int connStatus;
    private String ver;
    private String verBt;
    private String verBtPt;
    private int mode;
    private boolean shortConn;
    private boolean support7816;
    private volatile boolean otaRunning;
    private boolean safeMode;
    private int safeModeType;
    private boolean upgradedDevice;
    private boolean unionPayDevice;
    private String fileName;
    private String fileVersion;
    private final Battery battery = new Battery();
    private final Features features = new Features();
    private final FastModeHelper fastModeHelper = new FastModeHelper();

    public DeviceInfo() {
    }

    public DeviceInfo(String mac, String name, int deviceType) {
        this.mac = mac;
        this.name = name;
        this.deviceType = deviceType;
    }

    public String getMac() {
        return mac;
    }

    public String getAddress() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name the user gave the band, or null
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getConnStatus() {
        return connStatus;
    }

    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    public boolean isConnected() {
        return connStatus == 1;
    }

    /**
     * @return the main firmware version
     */
    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getFirmwareVersion() {
        return ver;
    }

    public String getVersion() {
        return ver;
    }

    /**
     * @return the Bluetooth chip's version
     */
    public String getVerBt() {
        return verBt;
    }

    public void setVerBt(String verBt) {
        this.verBt = verBt;
    }

    /**
     * @return the Bluetooth chip's boot version
     */
    public String getVerBtPt() {
        return verBtPt;
    }

    public void setVerBtPt(String verBtPt) {
        this.verBtPt = verBtPt;
    }

    /**
     * @return 1 when the band counts running and walking steps apart
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isShortConn() {
        return shortConn;
    }

    public void setShortConn(boolean shortConn) {
        this.shortConn = shortConn;
    }

    public boolean isSupport7816() {
        return support7816;
    }

    public void setSupport7816(boolean support7816) {
        this.support7816 = support7816;
    }

    public boolean isOtaRunning() {
        return otaRunning;
    }

    public void setOtaRunning(boolean otaRunning) {
        this.otaRunning = otaRunning;
    }

    public boolean isSafeMode() {
        return safeMode;
    }

    public void setSafeMode(boolean safeMode) {
        this.safeMode = safeMode;
    }

    public int getSafeModeType() {
        return safeModeType;
    }

    public void setSafeModeType(int safeModeType) {
        this.safeModeType = safeModeType;
    }

    public boolean isUpgradedDevice() {
        return upgradedDevice;
    }

    public void setUpgradedDevice(boolean upgradedDevice) {
        this.upgradedDevice = upgradedDevice;
    }

    public boolean isUnionPayDevice() {
        return unionPayDevice;
    }

    public void setUnionPayDevice(boolean unionPayDevice) {
        this.unionPayDevice = unionPayDevice;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public Battery getBattery() {
        return battery;
    }

    public Features getFeatures() {
        return features;
    }

    public FastModeHelper getFastModeHelper() {
        return fastModeHelper;
    }

    /**
     * The battery as the band last reported it.
     */
    public static class Battery {
        private volatile int level = -1;

        /**
         * @return the charge in percent, -1 before the band reported it
         */
        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * What the band can do, from the feature bits of its answer to the serial-number command.
     */
    public static class Features {
        public static final int LANGUAGE = 1;
        public static final int RENAME = 1 << 1;
        public static final int SPORT_INFO = 1 << 2;
        public static final int STEP_TARGET = 1 << 3;
        public static final int SMS_CONTENT = 1 << 4;
        public static final int PHONE_CONTENT = 1 << 5;
        public static final int FAST_MODE = 1 << 6;
        public static final int SEDENTARY = 1 << 7;
        public static final int NAME_SYNC_OFF = 1 << 8;
        public static final int ALARM_APP = 1 << 9;

        private volatile int bits;

        public int getBits() {
            return bits;
        }

        public void setBits(int bits) {
            this.bits = bits;
        }

        private boolean has(int bit) {
            return (bits & bit) != 0;
        }

        public boolean supportsLanguageChange() {
            return has(LANGUAGE);
        }

        public boolean supportsRename() {
            return has(RENAME);
        }

        public boolean supportsSportInfoSync() {
            return has(SPORT_INFO);
        }

        public boolean supportsStepTarget() {
            return has(STEP_TARGET);
        }

        public boolean isSmsContentSupport() {
            return has(SMS_CONTENT);
        }

        public boolean isPhoneContentSupport() {
            return has(PHONE_CONTENT);
        }

        public boolean supportsFastMode() {
            return has(FAST_MODE);
        }

        public boolean isSedentaryRemindDisabled() {
            return !has(SEDENTARY);
        }

        public boolean isNameSyncDisabled() {
            return has(NAME_SYNC_OFF);
        }

        public String getAlarmType() {
            return has(ALARM_APP) ? ALARM_TYPE_APP_CHANGE : ALARM_TYPE_DEVICE;
        }
    }

    /**
     * Whether the next link to the band is made in fast mode, and whether the coming disconnect
     * is the app's own.
     */
    public static class FastModeHelper {
        private volatile boolean fastLink;
        private volatile boolean disconnectPrepared;

        public void enterFastLink() {
            fastLink = true;
            disconnectPrepared = false;
        }

        public void leaveFastLink() {
            fastLink = false;
            disconnectPrepared = false;
        }

        public void prepareDisconnect() {
            fastLink = false;
            disconnectPrepared = true;
        }

        public boolean isFastLink() {
            return fastLink;
        }

        public boolean isDisconnectPrepared() {
            return disconnectPrepared;
        }
    }
}
