/*
 * Keeps at most one repeating check on the shared scheduled executor. start schedules it and stop
 * cancels it, and both lock on the presenter so they agree on the task field. Each run posts a
 * version request on the default EventBus for whichever band is connected at that moment, and
 * subscribers to that event do the check itself.
 */
package com.garbebex.sharkey.mvp.sync;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.event.device.GetDevVerEvent;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.util.ThreadPools;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Asks once a day, while the service runs, whether the connected band has a firmware update.
 */
public class OtaPresenter extends BasePresenter {

    /**
     * Used as both the first delay and the period, so the first check comes a full day after
     * start, not at once.
     */
    private static final long PERIOD_HOURS = 24;

    /**
     * Non-null exactly while a check is scheduled, and read and written only under the presenter's
     * lock.
     */
    private ScheduledFuture<?> task;

    public synchronized void start() {
        // A second start while a check is scheduled does nothing, so repeated calls never stack
        // two checks.
        if (task != null) {
            return;
        }
        task = ThreadPools.getScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The band is looked up on every run rather than captured at start, so a band
                // connected later is the one asked; with none connected the run does nothing and
                // waits another day.
                DeviceInfo device = DeviceManager.getConnectedDevice();
                if (device != null) {
                    EventBus.getDefault().post(new GetDevVerEvent(device));
                }
            }
        }, PERIOD_HOURS, PERIOD_HOURS, TimeUnit.HOURS);
    }

    public synchronized void stop() {
        if (task != null) {
            // Passing false lets a run already in progress finish instead of interrupting it.
            // Clearing the field lets a later start schedule afresh, again with a full day's
            // delay.
            task.cancel(false);
            task = null;
        }
    }
}
