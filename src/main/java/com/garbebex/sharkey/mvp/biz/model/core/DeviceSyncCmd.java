/*
 * Pulls up to DAYS days of step counts from the connected band through PedoCommand and writes one
 * pedometer row per day, updating an existing row for the same device and day instead of adding a
 * second. execute runs the read and always posts StepRefreshEvent with its outcome, and sync makes
 * the same call with the result dropped. A band in mode 1 is also asked for separate running and
 * walking counts.
 */
package com.garbebex.sharkey.mvp.biz.model.core;

import com.garbebex.sharkey.ble.device.cmd.impl.PedoCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.PedoResult;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.Pedometer;
import com.garbebex.sharkey.db.repository.PedometerRepository;
import com.garbebex.sharkey.event.device.StepRefreshEvent;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the steps of the last days from the connected band into the pedometer table, one row
 * per device and day (the day's start in ms), marked unsynced for the upload.
 */
public class DeviceSyncCmd {

    private static final Logger logger = LoggerFactory.getLogger(DeviceSyncCmd.class.getSimpleName());
    public static final int DAYS = 7;

    private final DeviceInfo device;

    /**
     * No band given means whichever band is connected is synced.
     */
    public DeviceSyncCmd() {
        this(null);
    }

    /**
     * @param device the band to sync; null for the connected one
     */
    public DeviceSyncCmd(DeviceInfo device) {
        this.device = device;
    }

    public void sync() {
        execute();
    }

    /**
     * Syncs, then tells the step screens.
     *
     * @return whether the band was connected and gave its steps
     */
    public boolean execute() {
        boolean done = read();
        EventBus.getDefault().post(new StepRefreshEvent(done));
        return done;
    }

    private boolean read() {
        DeviceInfo dev = DeviceManager.getConnectedDevice();
        // When a band was given, a different connected band, compared by MAC ignoring case, fails
        // the sync just as no band at all does.
        if (dev == null || (device != null && !StringUtils.equalsIgnoreCase(dev.getMac(), device.getMac()))) {
            logger.warn("sync: band not connected");
            return false;
        }
        PedoResult all = new PedoCommand(DAYS, PedoCommand.TYPE_ALL).execute();
        if (all == null) {
            return false;
        }
        List<PedoResult.PedoItem> runs = null;
        List<PedoResult.PedoItem> walks = null;
        if (dev.getMode() == 1) {
            PedoResult run = new PedoCommand(DAYS, PedoCommand.TYPE_RUN).execute();
            PedoResult walk = new PedoCommand(DAYS, PedoCommand.TYPE_WALK).execute();
            // Either missing split fails the whole sync before any row is written.
            if (run == null || walk == null) {
                return false;
            }
            runs = run.getDataList();
            walks = walk.getDataList();
        }
        String deviceId = dev.getDeviceId();
        PedometerRepository repository = new PedometerRepository();
        Calendar day = Calendar.getInstance();
        // Starts at today's midnight, so the first item is stored under today.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<PedoResult.PedoItem> items = all.getDataList();
        // Item i belongs to i days ago: the third item (i = 2) is saved under midnight two days
        // before today, since the calendar steps back one day per item.
        for (int i = 0; i < items.size(); i++) {
            long time = day.getTimeInMillis();
            Pedometer p = repository.findFirstByDeviceAndTime(deviceId, time);
            if (p == null) {
                p = new Pedometer();
                p.setDeviceId(deviceId);
                p.setTimeInMillis(time);
            }
            p.setSteps(items.get(i).getNumData());
            // Splits are applied only where both lists reach this index; a shorter list leaves the
            // row's run and walk steps as they were.
            if (runs != null && i < runs.size() && i < walks.size()) {
                p.setRunSteps(runs.get(i).getNumData());
                p.setWalkSteps(walks.get(i).getNumData());
            }
            p.setSynstate(0);
            repository.save(p);
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        logger.info("sync: {} days of steps from {}", items.size(), dev.getSn());
        return true;
    }
}
