package com.garbebex.btc.se.channel;

import com.garbebex.btc.se.channel.request.BtcRequest;
import com.garbebex.sharkey.a.a.ChannelRegistry;
import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryResult;
import com.garbebex.sharkey.ble.device.cmd.impl.QuerySpeedCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.SpeedResult;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Access to the band's secure element for the pay service: its channel, the mode the band's
 * element is in (1 A: held for the pay service, 2 B: the app's own), and a heartbeat that keeps
 * the link busy while the pay service works.
 */
public class SeManager {

    private static final Logger LOG = LoggerFactory.getLogger(SeManager.class.getSimpleName());
    private static final long HEART_BEAT_SECONDS = 20;

    private final SeChannel channel = new SeChannel();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> heartBeat;

    private SeManager() {
    }

    public static SeManager getInstance() {
        return Holder.INSTANCE;
    }

    public SeChannel getChannel() {
        return channel;
    }

    /**
     * @return 1 while the band's element is held for the pay service, else 2
     */
    public int getMode() {
        return channel.isOpen() ? SeChannel.MODE_A : SeChannel.MODE_B;
    }

    /**
     * @return whether the band is connected and its APDU channel is free or already ours
     */
    public boolean canSwitchToModeA() {
        if (DeviceManager.getConnState() != 1) {
            return false;
        }
        return !ChannelRegistry.ConnState.OPEN_STATE.equals(ChannelRegistry.getConnState()) || channel.isOpen();
    }

    /**
     * Gives the element back to the app.
     *
     * @param force also forget the channel when the band does not answer the close
     */
    public boolean switchToModeB(boolean force) {
        channel.setMode(SeChannel.MODE_B);
        if (channel.isOpen() && force) {
            LOG.warn("band did not close the se channel, forget it");
            ChannelRegistry.markClosed();
        }
        return !channel.isOpen();
    }

    /**
     * @return the band's charge in percent, as the band answers or else as last known; -1 without
     *         a band
     */
    public int getBattery() {
        ElecQueryResult res = new ElecQueryCommand().execute();
        if (res != null) {
            return res.getBatteryLevel();
        }
        DeviceInfo dev = DeviceManager.getCurrentDevice();
        return dev == null ? -1 : dev.getBattery().getLevel();
    }

    public synchronized void enableHeartBeat() {
        if (heartBeat != null) {
            return;
        }
        heartBeat = timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                SpeedResult speed = new QuerySpeedCmd(QuerySpeedCmd.Type.QUERY_SPEED).execute();
                if (speed == null) {
                    LOG.warn("heartbeat: band does not answer");
                }
            }
        }, HEART_BEAT_SECONDS, HEART_BEAT_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void disableHeartBeat() {
        if (heartBeat != null) {
            heartBeat.cancel(false);
            heartBeat = null;
        }
    }

    /**
     * @return whether the band carried out the request
     */
    public static boolean sendBtcRequest(BtcRequest req) {
        return getInstance().channel.execute(req);
    }

    private static final class Holder {
        private static final SeManager INSTANCE = new SeManager();
    }
}
