package com.garbebex.sharkey.mvp.biz.impl.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.ota.OtaProgressCallback;
import com.garbebex.sharkey.mvp.biz.ota.OtaTaskHost;
import com.garbebex.sharkey.mvp.biz.ota.OtaUpdateTask;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Firmware updates of the bands: which band can take one, and running one.
 */
public class OtaUpdateModel {

    /**
     * @return whether the band is a known model that reported its firmware version
     */
    public boolean isSupported(DeviceInfo device) {
        return device != null && device.getDeviceModel() != null
                && StringUtils.isNotBlank(device.getFirmwareVersion());
    }

    /**
     * Runs the update of the band with this MAC from the host's file on a thread of its own.
     * @return the thread, already started
     */
    public Thread startUpdate(OtaTaskHost host, String mac, OtaProgressCallback callback) {
        final OtaUpdateTask task = new OtaUpdateTask(host, mac, callback);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().register(task);
                try {
                    task.run();
                } finally {
                    EventBus.getDefault().unregister(task);
                }
            }
        }, "ota");
        t.start();
        return t;
    }
}
