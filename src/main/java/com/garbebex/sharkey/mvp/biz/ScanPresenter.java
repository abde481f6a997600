/*
 * Covers starting, stopping and status queries, DeviceInfo add, remove and list, and reads by
 * DeviceInfo. It also builds a CommandResult from a CommandRequest, registers a DeviceListener,
 * offers name and count views, and renders a Bitmap from a DeviceImageKey.
 */
package com.garbebex.sharkey.mvp.biz;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.callback.DeviceListener;
import com.garbebex.sharkey.ble.device.cmd.impl.CommandRequest;
import com.garbebex.sharkey.ble.device.cmd.impl.CommandResult;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.bean.DeviceImageKey;

import java.util.List;
import java.util.Map;

public interface ScanPresenter {
    void stop();

    /**
     * Drops the current band when it is not connected.
     */
    void clearUnused();

    boolean isRunning();

    void addFile(DeviceInfo deviceInfo);

    void start();

    CommandResult getResult();

    /**
     * readPath and readFile are the only two methods here that declare Throwable, so only their
     * callers must catch it.
     */
    String readPath(DeviceInfo deviceInfo) throws Throwable;

    void removeFile(DeviceInfo deviceInfo);

    boolean isDone();

    void addFilter(DeviceListener deviceListener);

    String readFile(DeviceInfo deviceInfo) throws Throwable;

    boolean isActive();

    List<DeviceInfo> listFiles();

    CommandResult buildRequest(CommandRequest request);

    Map<String, Integer> countMap();

    List<String> listNames();

    Bitmap renderCode(DeviceImageKey imageKey);
}
