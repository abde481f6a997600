package com.garbebex.sharkey.ble.device.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.garbebex.sharkey.ble.device.bean.DeviceModel;
import com.garbebex.sharkey.util.AppContext;

import org.apache.commons.lang3.StringUtils;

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
    private boolean unionPayDevice;
    private String fileName;
    private String fileVersion;
    private int pairMode;
    private volatile boolean deviceInfoLoaded;
    private String extraData;
    private final CityCodeInfo cityCodeInfo = new CityCodeInfo();
    private final UpgradeStatus upgradeStatus = new UpgradeStatus();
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

    public String getMacAddress() {
        return mac;
    }

    /**
     * @return the key of the band's secure element in the SE store: its MAC
     */
    public String getSeId() {
        return mac;
    }

    /**
     * @return the band as the Bluetooth adapter knows it, or null without a MAC
     */
    public BluetoothDevice getBleDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || mac == null ? null : adapter.getRemoteDevice(mac);
    }

    /**
     * @return whether the band said who it is on this link
     */
    public boolean isDeviceInfoLoaded() {
        return deviceInfoLoaded;
    }

    public void setDeviceInfoLoaded(boolean deviceInfoLoaded) {
        this.deviceInfoLoaded = deviceInfoLoaded;
    }

    /**
     * @return whether the band is known by MAC and serial number
     */
    public boolean isValid() {
        return StringUtils.isNotBlank(mac) && StringUtils.isNotBlank(sn);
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

    public String getDeviceSn() {
        return sn;
    }

    public String getSerialNo() {
        return sn;
    }

    public String getSerialNumber() {
        return sn;
    }

    /** The id the band's data is kept under: the one stored with it, else its serial number. */
    public String getDeviceId() {
        return deviceId != null ? deviceId : sn;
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

    public int getType() {
        return deviceType;
    }

    public int getTypeId() {
        return deviceType;
    }

    public int getTypeCode() {
        return deviceType;
    }

    public int getProductId() {
        return deviceType;
    }

    public int getProductType() {
        return deviceType;
    }

    /**
     * @return the model of the band's type, or null for a type the app does not know
     */
    public DeviceModel getDeviceModel() {
        return DeviceModel.byCode(deviceType);
    }

    public DeviceModel getTypeInfo() {
        return getDeviceModel();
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

    public int getConnectState() {
        return connStatus;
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

    public String getDeviceVersion() {
        return ver;
    }

    /**
     * @return whether the firmware is 1.84 or later
     */
    public boolean isNewFirmware() {
        return StringUtils.isNotBlank(ver) && !AppContext.isVersionLower(ver, "1.83.99999999");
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

    /**
     * @return whether the band's keys were upgraded
     */
    public boolean isUpgradedDevice() {
        return upgradeStatus.isUpgraded();
    }

    public boolean isUnionPayDevice() {
        return unionPayDevice;
    }

    public boolean isUnionPay() {
        return unionPayDevice;
    }

    /**
     * @return whether pairing stores extra data (the pin code) for the band: UnionPay bands
     */
    public boolean needsExtraData() {
        return unionPayDevice;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * @return 2 for a safe pairing
     */
    public int getPairMode() {
        return pairMode;
    }

    public void setPairMode(int pairMode) {
        this.pairMode = pairMode;
    }

    /**
     * @return 0 the band asks to confirm, 1 the band shows a pin code
     */
    public int getSafePairType() {
        return safeModeType;
    }

    public boolean supportsSedentaryReminder() {
        return !features.isSedentaryRemindDisabled();
    }

    public boolean supportsTradeReminder() {
        return features.supportsTradeReminder();
    }

    public CityCodeInfo getCityCodeInfo() {
        return cityCodeInfo;
    }

    public UpgradeStatus getUpgradeStatus() {
        return upgradeStatus;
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

    public Battery getBatteryInfo() {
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

        public int getPercent() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        public String toString() {
            return level + "%";
        }
    }

    /**
     * The city code of the band's transit card, -1 until known.
     */
    public static class CityCodeInfo {
        private volatile int cityCode = -1;

        public int getCityCode() {
            return cityCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }
    }

    /**
     * Whether the band's keys were upgraded.
     */
    public static class UpgradeStatus {
        private volatile boolean upgraded;

        public boolean isUpgraded() {
            return upgraded;
        }

        public void setUpgraded(boolean upgraded) {
            this.upgraded = upgraded;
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
        public static final int TRADE = 1 << 10;
        public static final int BIG_SCREEN = 1 << 11;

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

        /**
         * @return SMS_PHONE_TYPE_BIG_SCREEN for a band that shows a whole message at once
         */
        public String getSmsPhoneType() {
            return has(BIG_SCREEN) ? "SMS_PHONE_TYPE_BIG_SCREEN" : "SMS_PHONE_TYPE_PAGED";
        }

        public boolean supportsTradeReminder() {
            return has(TRADE);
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
