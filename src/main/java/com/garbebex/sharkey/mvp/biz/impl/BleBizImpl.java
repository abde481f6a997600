/*
 * Scan and connection layer for Sharkey devices. It wraps a SharkeyConnector set up with model
 * codes and the serials of stored devices, and forwards start, stop, listener and state calls to
 * it. Stored devices come from DeviceRepository and images from DeviceImageLoader. Save, remove,
 * reset and BLE-code reads go to a DeviceManager instance, while current-device checks use
 * DeviceManager's static accessors. The constructor attaches the connection, which must happen
 * before start() is called.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.graphics.Bitmap;

import com.garbebex.base.ble.impl.ConnectionBiz;
import com.garbebex.sharkey.ble.callback.DeviceListener;
import com.garbebex.sharkey.ble.device.bean.DeviceImageKey;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.bean.DeviceModel;
import com.garbebex.sharkey.ble.device.cmd.impl.CommandRequest;
import com.garbebex.sharkey.ble.device.cmd.impl.CommandResult;
import com.garbebex.sharkey.ble.device.cmd.impl.QueryCommand;
import com.garbebex.sharkey.bluetooth.SharkeyConnector;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.store.DeviceStore;
import com.garbebex.sharkey.event.device.ConnStatusEvent;
import com.garbebex.sharkey.mvp.biz.ScanPresenter;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.DeviceImageSource;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceImageLoader;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.request.device.file.PathResolver;
import com.garbebex.sharkey.util.BluetoothUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleBizImpl implements ScanPresenter {
    private DataModel safeModeModel = new DeviceManager();
    private DeviceImageSource bitmapModel = new DeviceImageLoader();
    private DeviceStore deviceDao = new DeviceRepository();
    /**
     * Built during field initialisation by calling countMap() and listNames(). listNames reads
     * deviceDao, so deviceDao must stay declared above this field, or it would still be null here.
     */
    private SharkeyConnector bleManager = new SharkeyConnector(this.countMap(), this.listNames(), null);
    private static final Logger logger = LoggerFactory.getLogger(BleBizImpl.class.getSimpleName());

    public BleBizImpl() {
        this.bleManager.setConnection(new ConnectionBiz());
    }

    @Override
    public void start() {
        this.bleManager.connect();
    }

    @Override
    public boolean isRunning() {
        return this.bleManager.isRunning();
    }

    @Override
    public boolean isActive() {
        return this.bleManager.isActive();
    }

    @Override
    public Map<String, Integer> countMap() {
        Map<String, Integer> map = new HashMap<>();
        for (DeviceModel deviceModel : DeviceModel.getAll()) {
            map.put(deviceModel.getName(), deviceModel.getCode());
        }

        return map;
    }

    @Override
    public List<String> listNames() {
        List<String> filterList = new ArrayList<>();
        List<Device> deviceList = this.deviceDao.findAll();
        if(deviceList != null && !deviceList.isEmpty()) {
            for (Device device : deviceList) {
                filterList.add(device.getSn());
            }
        }
        return filterList;
    }

    @Override
    public List<DeviceInfo> listFiles() {
        List<DeviceInfo> filterList = new ArrayList<>();
        List<Device> deviceList = this.deviceDao.findAll();
        if(deviceList != null && !deviceList.isEmpty()) {
            for (Device device : deviceList) {
                DeviceInfo deviceInfo = DeviceManager.toDeviceInfo(device);
                if(deviceInfo != null && deviceInfo.isSafeMode() && BluetoothUtil.isPaired(device.getSn())) {
                    filterList.add(deviceInfo);
                }
            }
            return filterList;
        } else {
            return null;
        }
    }

    @Override
    public Bitmap renderCode(DeviceImageKey imageKey) {
        return this.bitmapModel.loadImage(imageKey);
    }

    @Override
    public void addFilter(DeviceListener listener) {
        this.bleManager.addListener(listener);
    }

    @Override
    public void stop() {
        this.bleManager.stop();
    }

    @Override
    public void addFile(DeviceInfo deviceInfo) {
        this.safeModeModel.save(deviceInfo);
    }

    @Override
    public CommandResult getResult() {
        QueryCommand queryCommand = new QueryCommand();
        return queryCommand.execute();
    }

    @Override
    public void clearUnused() {
        if(DeviceManager.getCurrent() != null && !DeviceManager.getCurrent().isConnected()) {
            DeviceManager.clearCurrent();
        }

    }

    @Override
    public boolean isDone() {
        DeviceInfo deviceInfo = DeviceManager.getCurrent();
        if(deviceInfo != null) {
            deviceInfo.setSafeMode(true);
            if(deviceInfo.isSafeMode()) {
                ConnStatusEvent connStatusEvent = new ConnStatusEvent();
                connStatusEvent.setStatus(1);
                EventBus.getDefault().post(connStatusEvent);
            } else {
                switch(deviceInfo.getSafeModeType()) {
                    case 1:
                    case 2:
                        this.safeModeModel.reset();
                        break;
                }

                logger.error("UNknow safe mode!!");
            }
        } else {
            logger.warn("setBleSucc fail! for sharkeyDevice is null");
        }

        return true;
    }

    @Override
    public CommandResult buildRequest(CommandRequest request) {
        return request.execute();
    }

    @Override
    public String readFile(DeviceInfo deviceInfo) throws Throwable {
        return this.safeModeModel.getBleCode(deviceInfo);
    }

    @Override
    public String readPath(DeviceInfo deviceInfo) throws Throwable {

        String appKey = UserManager.getAppKey();
        String appSecret = UserManager.getAppSecret();
        String fileName = deviceInfo.getFileName();
        String fileVersion = deviceInfo.getFileVersion();
        return PathResolver.resolve(appKey, appSecret, fileName, fileVersion);
    }

    @Override
    public void removeFile(DeviceInfo deviceInfo) {
        this.safeModeModel.remove(deviceInfo);
    }
}
