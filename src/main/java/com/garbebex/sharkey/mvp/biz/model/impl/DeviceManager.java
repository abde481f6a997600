/*
 * Tracks the band the app works with and its bound bands. The current band lives in one static
 * volatile field shared by every caller, and when that field is empty the link-level manager's
 * active device is used instead. The bound bands are database rows keyed by serial number: save
 * inserts or updates a row and makes that band current, and removeDevice deletes the row and
 * clears the current band if it has the same serial. connect records the band as current and then
 * hands it to SharkeyConnManager. Many getters are aliases that delegate to getCurrentDevice or
 * getConnectState.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.device.conn.ConnState;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.mvp.biz.gson.DeviceDetail;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's view of its bands: which one is current, the bound ones in the database, and the
 * link through SharkeyConnManager.
 */
public class DeviceManager implements DataModel {

    private static final Logger logger = LoggerFactory.getLogger(DeviceManager.class.getSimpleName());
    private static final DeviceManager INSTANCE = new DeviceManager();
    /**
     * Null means no band was chosen here. connect, save and setCurrentMac set it; clearCurrent,
     * reset and a matching removeDevice clear it.
     */
    private static volatile DeviceInfo current;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the band the app works with: the one last made current, else the one the link
     *         manager holds, or null
     */
    public static DeviceInfo getCurrentDevice() {
        // The field is read once into a local, so the null check and the return use the same value
        // even if another thread clears the field in between.
        DeviceInfo dev = current;
        return dev != null ? dev : com.garbebex.sharkey.ble.device.DeviceManager.getActiveDevice();
    }

    public static DeviceInfo getCurrent() {
        return getCurrentDevice();
    }

    public static DeviceInfo getDeviceInfo() {
        return getCurrentDevice();
    }

    public static DeviceInfo getCurrentDeviceInfo() {
        return getCurrentDevice();
    }

    /**
     * @return the current band while it is connected, else null
     */
    public static DeviceInfo getConnectedDevice() {
        DeviceInfo dev = getCurrentDevice();
        // Only status 1 counts: a band at status 2 (connecting) gives null here.
        return dev != null && dev.getConnStatus() == 1 ? dev : null;
    }

    /**
     * @return 0 disconnected, 1 connected, 2 connecting
     */
    public static int getConnectState() {
        DeviceInfo dev = getCurrentDevice();
        // With no band this gives 0, the same value as disconnected.
        return dev == null ? 0 : dev.getConnStatus();
    }

    public static int getConnState() {
        return getConnectState();
    }

    public static int getCurrentState() {
        return getConnectState();
    }

    public static int getConnectType() {
        return getConnectState();
    }

    public int getState() {
        return getConnectState();
    }

    public int getDeviceType() {
        DeviceInfo dev = getCurrentDevice();
        return dev == null ? 0 : dev.getDeviceType();
    }

    public String getDeviceId() {
        DeviceInfo dev = getCurrentDevice();
        return dev == null ? null : dev.getDeviceId();
    }

    /**
     * @return the link's state: a CommonConnState or OtaConnState while ready
     */
    public static ConnState getCurrentConnState() {
        // Asks the link-level manager directly instead of using the current field, so it can
        // disagree with getConnectState.
        return com.garbebex.sharkey.ble.device.DeviceManager.getInstance().getState();
    }

    public static void clearCurrent() {
        current = null;
    }

    public static void clearCurrentDevice() {
        clearCurrent();
    }

    /**
     * Forgets every bound band, for a user who logs out.
     */
    public static void clearDevices() {
        // Only the field and the table are cleared, so getCurrentDevice can still return the link
        // manager's active device after this.
        clearCurrent();
        new DeviceRepository().clear();
    }

    public static void disconnect() {
        SharkeyConnManager.getInstance().disconnect();
    }

    /**
     * Marks the current band as updating, so its next link is an OTA link.
     */
    public static void prepareForOta() {
        DeviceInfo dev = getCurrentDevice();
        if (dev != null) {
            // Sets the flag on the shared DeviceInfo object itself; with no band nothing happens.
            dev.setOtaRunning(true);
        }
    }

    public static DeviceInfo toDeviceInfo(Device device) {
        if (device == null) {
            return null;
        }
        // A null extended type becomes type 0. The stored name is used both as the constructor
        // name and as the device name.
        DeviceInfo dev = new DeviceInfo(device.getMac(), device.getName(),
                device.getExtType() == null ? 0 : device.getExtType());
        dev.setSn(device.getSn());
        dev.setDeviceId(device.getDeviceId());
        dev.setDeviceName(device.getName());
        dev.setVer(device.getFirmwareVersion());
        return dev;
    }

    /**
     * @return the device detail JSON the server stores for a bound band (read back at login)
     */
    public static String buildDeviceDetailJson(Device device, DeviceInfo dev) {
        // Mixes fields of the database row (MAC, kind, extra and custom data) with fields of the
        // DeviceInfo (name, serial, id).
        DeviceDetail detail = new DeviceDetail();
        detail.setName(dev.getDeviceName());
        detail.setAddress(device.getMac());
        detail.setKind(device.getKind());
        detail.setSerial_number(dev.getSn());
        detail.setIdentifier(dev.getDeviceId());
        detail.setExtraData(device.getExtData());
        detail.setRawCustomData(device.getRawCustomData());
        return new Gson().toJson(detail);
    }

    public static DeviceInfo fromDevice(Device device) {
        return toDeviceInfo(device);
    }

    /**
     * @return the MAC of the band bound last, or null
     */
    public String getBoundMac() {
        Device device = new DeviceRepository().findLatest();
        return device == null ? null : device.getMac();
    }

    public DeviceInfo findDeviceByMac(String mac) {
        List<Device> devices = new DeviceRepository().findAll();
        if (devices != null) {
            for (Device d : devices) {
                // MACs are compared ignoring case, and the first match in findAll order wins. A
                // null MAC matches only a row whose MAC is also null.
                if (StringUtils.equalsIgnoreCase(mac, d.getMac())) {
                    return toDeviceInfo(d);
                }
            }
        }
        return null;
    }

    @Override
    public DeviceInfo getDevice() {
        return getCurrentDevice();
    }

    @Override
    public DeviceInfo getDevice(String mac) {
        DeviceInfo dev = getCurrentDevice();
        // The in-memory current band is preferred, so its live connection status is kept. A band
        // found in the database is a new DeviceInfo without that state.
        if (dev != null && StringUtils.equalsIgnoreCase(mac, dev.getMac())) {
            return dev;
        }
        return findDeviceByMac(mac);
    }

    @Override
    public DeviceInfo getDefaultDevice() {
        return toDeviceInfo(new DeviceRepository().findLatest());
    }

    @Override
    public void setCurrentMac(String mac) {
        DeviceInfo dev = getDevice(mac);
        // An unknown MAC leaves the current band unchanged.
        if (dev != null) {
            current = dev;
        }
    }

    @Override
    public void connect(DeviceInfo dev) {
        // The band is made current before connecting, so getCurrentDevice reports it while the
        // link is still being set up.
        current = dev;
        SharkeyConnManager.getInstance().connect(dev);
    }

    @Override
    public void save(DeviceInfo dev) {
        DeviceRepository repository = new DeviceRepository();
        // Rows are found by serial number, so a band without a serial always gets a new row.
        Device device = dev.getSn() == null ? null : repository.findBySn(dev.getSn());
        boolean isNew = device == null;
        if (isNew) {
            device = new Device();
            // The bind time is set only on first insert; later updates keep the original time.
            device.setBindTime(new Date());
        }
        device.setSn(dev.getSn());
        device.setMac(dev.getMac());
        // Prefers the device name and falls back to the name the band advertised.
        device.setName(dev.getDeviceName() != null ? dev.getDeviceName() : dev.getName());
        device.setDeviceId(dev.getDeviceId());
        device.setFirmwareVersion(dev.getFirmwareVersion());
        device.setExtType(dev.getDeviceType());
        device.setJsonInfoFlag(1);
        if (isNew) {
            repository.add(device);
        } else {
            repository.update(device);
        }
        current = dev;
    }

    @Override
    public String unbindDevice(DeviceInfo dev) throws Throwable {
        // Only asks the server and returns its result code; the local row stays until removeDevice
        // is called.
        return ServerRequest.call("unbindDevice", BaseResponse.class, "userId", UserManager.getUserId(),
                "token", UserManager.getToken(), "sn", dev.getSn()).getResultCode();
    }

    @Override
    public boolean removeDevice(DeviceInfo dev) {
        DeviceRepository repository = new DeviceRepository();
        // Nothing is deleted, and false is returned, when the serial is null or has no row.
        if (dev.getSn() == null || repository.findBySn(dev.getSn()) == null) {
            logger.warn("removeDevice {} not bound", dev.getSn());
            return false;
        }
        repository.deleteBySn(dev.getSn());
        DeviceInfo cur = current;
        // The current band is cleared only when its serial matches; the link itself is not
        // disconnected here.
        if (cur != null && StringUtils.equals(cur.getSn(), dev.getSn())) {
            current = null;
        }
        return true;
    }

    @Override
    public void remove(DeviceInfo dev) {
        removeDevice(dev);
    }

    @Override
    public void reset() {
        DeviceInfo cur = getCurrentDevice();
        // Disconnects only when the band is connected or connecting (status not 0), then drops the
        // current band.
        if (cur != null && cur.getConnStatus() != 0) {
            disconnect();
        }
        clearCurrent();
    }

    /**
     * The code of a safe pairing is the band's serial number, which the band shows.
     */
    @Override
    public String getBleCode(DeviceInfo dev) throws Throwable {
        // A blank serial throws instead of returning an empty code, so callers must handle the
        // exception.
        if (StringUtils.isBlank(dev.getSn())) {
            throw new IllegalStateException("band " + dev.getMac() + " gave no serial number");
        }
        return dev.getSn();
    }
}
