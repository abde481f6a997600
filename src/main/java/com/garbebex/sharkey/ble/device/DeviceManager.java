/*
 * Keeps the BLE link to the one active band and the status code on its DeviceInfo: 2 while
 * connecting, 1 once the band is identified, 0 after a disconnect. connect hands doConnect to
 * ConnWorker, which builds a BleComm, marks the band as connecting and arms a timeout.
 * onNotificationsReady hands linkReady to ConnWorker; linkReady asks the band for its serial
 * number, picks the connection state and marks the band connected. onDisconnected resets the state
 * and the status, whether the link or the timeout reports the drop. Incoming packets are joined
 * into frames for BleCallbackRegistry, and send writes frames out in packets once notifications
 * are ready.
 */
package com.garbebex.sharkey.ble.device;

import com.garbebex.sharkey.ble.api.ConnectionListener;
import com.garbebex.sharkey.ble.api.DataListener;
import com.garbebex.sharkey.ble.device.cmd.BleCallbackRegistry;
import com.garbebex.sharkey.ble.device.cmd.BtFrame;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;
import com.garbebex.sharkey.ble.device.cmd.ConnWorker;
import com.garbebex.sharkey.ble.device.cmd.handle.BleHandle;
import com.garbebex.sharkey.ble.device.cmd.impl.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.DeviceSerNumResponse;
import com.garbebex.sharkey.ble.device.conn.ConnState;
import com.garbebex.sharkey.ble.device.conn.state.CommonConnState;
import com.garbebex.sharkey.ble.device.conn.state.DisconnectCmd;
import com.garbebex.sharkey.ble.device.conn.state.OtaConnState;
import com.garbebex.sharkey.ble.device.model.AckWaiter;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.model.ProductProfile;
import com.garbebex.sharkey.bluetooth.BleComm;
import com.garbebex.sharkey.event.device.BleDisconnectedEvent;
import com.garbebex.sharkey.event.device.ConnStatusEvent;
import com.garbebex.sharkey.event.device.OtaOkEvent;
import com.garbebex.sharkey.e.a.FastModeDisconnEvent;
import com.garbebex.sharkey.e.a.FastModeRunningEvent;

import android.bluetooth.BluetoothGattCharacteristic;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The link to the one active band: connects it through BleComm, reads who it is once the link is
 * ready, writes command frames and hands the band's frames to BleCallbackRegistry.
 */
public class DeviceManager implements BleHandle, ConnectionListener, DataListener {

    private static final Logger logger = LoggerFactory.getLogger(DeviceManager.class.getSimpleName());

    /** The band service and its characteristics, used when no product profile names others. */
    public static final String SERVICE_UUID = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final String DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * send cuts each frame into packets of at most this many bytes, which matches the default BLE
     * ATT payload (MTU 23 minus 3 header bytes).
     */
    public static final int PACKET_SIZE = 20;

    private static final DeviceManager INSTANCE = new DeviceManager();

    /**
     * Set by each doConnect and never cleared on disconnect, so getActiveDevice keeps returning
     * the last band until another connect replaces it.
     */
    private volatile DeviceInfo active;
    /**
     * Replaced rather than mutated. It is a plain ConnState while disconnected or connecting, and
     * an OtaConnState or CommonConnState once linkReady has identified the band.
     */
    private volatile ConnState state = new ConnState();
    private volatile BleComm comm;
    /**
     * Reset on each connect, so bytes left from an earlier link cannot become the start of the new
     * link's first frame.
     */
    private final BtFrame.Assembler assembler = new BtFrame.Assembler();
    private volatile boolean fastSwitching;
    /**
     * Milliseconds a band may stay at status 2 before it is dropped. The value is read when the
     * timer is armed, so a change applies from the next connect.
     */
    private long connectTimeout = 30000L;
    private Timer timer;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the band last connected or being connected, or null
     */
    public static DeviceInfo getActiveDevice() {
        return INSTANCE.active;
    }

    public ConnState getState() {
        return state;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void connect(final DeviceInfo dev) {
        ConnWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                doConnect(dev);
            }
        });
    }

    /**
     * Only asks the current BleComm to disconnect; the status and the events change in
     * onDisconnected. Nothing happens if no connect has ever created a comm.
     */
    public void handle(DisconnectCmd cmd) {
        ConnWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BleComm c = comm;
                if (c != null) {
                    c.disconnect();
                }
            }
        });
    }

    public void beginFastSwitch() {
        fastSwitching = true;
    }

    public void endFastSwitch() {
        fastSwitching = false;
    }

    private void doConnect(final DeviceInfo dev) {
        // A second connect is dropped silently while the active band is connecting or connected
        // (status not 0). The very first connect passes because comm is still null.
        if (comm != null && active != null && active.getConnStatus() != 0) {
            logger.warn("connect {} while {} linked, drop", dev.getMac(), active.getMac());
            return;
        }
        active = dev;
        assembler.reset();
        setStatus(dev, 2);

        BleComm c = new BleComm(this);
        ProductProfile profile = AckWaiter.findProfile(dev);
        HashSet<UUID> notify = new HashSet<UUID>();
        // A product profile is used only when it names both a service UUID and a write UUID;
        // otherwise the default constants above apply.
        if (profile != null && profile.getServiceUuid() != null && profile.getWriteUuid() != null) {
            c.setServiceUuid(profile.getServiceUuid().toString());
            c.setWriteUuid(profile.getWriteUuid());
            notify.addAll(profile.getNotifyUuids());
        } else {
            c.setServiceUuid(SERVICE_UUID);
            c.setWriteUuid(WRITE_UUID);
            notify.add(NOTIFY_UUID);
        }
        c.setNotifyUuids(notify);
        c.setDescriptorUuid(DESCRIPTOR_UUID);
        c.setDataListener(this);
        c.setDeviceMac(dev.getMac());
        comm = c;

        // Stops the timer of any earlier connect, so an old timeout cannot fire against this
        // attempt.
        cancelTimeout();
        timer = new Timer("conn-timeout");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Acts only if the band is still connecting; a band that has reached 1 or fallen
                // back to 0 is left alone. With the default 30000 ms, a band still at 2 after 30 s
                // is dropped.
                if (dev.getConnStatus() == 2) {
                    logger.warn("connect {} timed out", dev.getMac());
                    handle(new DisconnectCmd());
                    // a link that never came up reports no disconnect of its own
                    onDisconnected();
                }
            }
        }, connectTimeout);
        c.connect();
    }

    /**
     * Synchronized because it runs both on the worker and on the timer's own thread, through
     * onDisconnected.
     */
    private synchronized void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onConnected() {
        logger.info("link up, waiting for notifications");
    }

    @Override
    public void onNotificationsReady() {
        // linkReady runs on ConnWorker because it sends a command and waits for the reply that
        // command returns.
        ConnWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                linkReady();
            }
        });
    }

    private void linkReady() {
        DeviceInfo dev = active;
        // Ignores a late ready signal for a band that is no longer connecting, such as one the
        // timeout has already set to 0.
        if (dev == null || dev.getConnStatus() != 2) {
            return;
        }
        // The reply both shows that the band answers commands and fills dev; without it the link
        // is dropped.
        DeviceSerNumResponse info = new DeviceSerNumCmd().execute();
        if (info == null) {
            logger.warn("band did not say who it is, disconnect");
            handle(new DisconnectCmd());
            return;
        }
        // The timer is cancelled only after the band has answered, so a band that stays silent
        // still times out.
        cancelTimeout();
        info.fill(dev);
        boolean ota = dev.isOtaRunning();
        // isOtaRunning comes from the reply just filled in; when it is true, OtaOkEvent is also
        // posted after the new state.
        state = ota ? new OtaConnState() : new CommonConnState();
        // Status 1 is set before the state is posted, so listeners that read the band see it as
        // connected.
        setStatus(dev, 1);
        EventBus.getDefault().post(state);
        if (ota) {
            EventBus.getDefault().post(new OtaOkEvent());
        }
        if (fastSwitching) {
            EventBus.getDefault().post(new FastModeRunningEvent(true));
        }
    }

    @Override
    public void onDisconnected() {
        DeviceInfo dev = active;
        // A second call for a band already at 0, such as the link's own report after the timeout's
        // call, posts nothing more.
        if (dev == null || dev.getConnStatus() == 0) {
            return;
        }
        cancelTimeout();
        state = new ConnState();
        setStatus(dev, 0);
        EventBus.getDefault().post(new BleDisconnectedEvent());
        if (fastSwitching) {
            EventBus.getDefault().post(new FastModeDisconnEvent());
        }
    }

    /**
     * Posts a ConnStatusEvent carrying the new code for each change, so listeners see 2, 1 and 0
     * as they are set.
     */
    private void setStatus(DeviceInfo dev, int status) {
        dev.setConnStatus(status);
        ConnStatusEvent event = new ConnStatusEvent();
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onData(byte[] data) {
        // Holding one lock on the assembler keeps packets from two callbacks from being added at
        // the same time.
        synchronized (assembler) {
            BtResponse frame = assembler.add(data);
            while (frame != null) {
                BleCallbackRegistry.onFrame(frame);
                // Repeats with an empty array until add returns null, so every frame this packet
                // completes reaches BleCallbackRegistry, not just the first.
                frame = assembler.add(new byte[0]);
            }
        }
    }

    @Override
    public boolean send(byte[] frame) {
        BleComm c = comm;
        // Connection state 3 means notifications are ready; writes before that are refused with
        // false.
        if (c == null || c.getConnectionState() != 3) {
            return false;
        }
        for (byte[] packet : BtFrame.split(frame, PACKET_SIZE)) {
            // Packets go out in order, and the first write that is not confirmed ends the send
            // with false; packets already written are not taken back.
            if (!c.sendCommand(packet, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)) {
                return false;
            }
        }
        return true;
    }
}
