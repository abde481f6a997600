package com.garbebex.sharkey.mvp.sync;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.event.sync.PedoEvent;
import com.garbebex.sharkey.mvp.biz.model.core.DeviceSyncCmd;
import com.garbebex.sharkey.util.ThreadPools;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Backs up the band's pedometer and sleep data: hourly while the service runs, and on demand
 * before the band is switched to another mode.
 */
public class BackupHelper {
    private static final Logger logger = LoggerFactory.getLogger(BackupHelper.class.getSimpleName());

    private static final long PERIOD_MINUTES = 60;

    public void start() {
        ThreadPools.getScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PedoEvent());
            }
        }, PERIOD_MINUTES, PERIOD_MINUTES, TimeUnit.MINUTES);
    }

    /**
     * Reads the band's stored data into the app before it is put to sleep; true when the band
     * answered.
     */
    public static boolean backUpAndSleep(DeviceInfo device) {
        if (device == null) {
            return false;
        }
        boolean done = new DeviceSyncCmd(device).execute();
        logger.debug("backUpAndSleep {}: {}", device.getSn(), done);
        return done;
    }
}
