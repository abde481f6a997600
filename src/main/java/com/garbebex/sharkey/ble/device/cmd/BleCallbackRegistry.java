package com.garbebex.sharkey.ble.device.cmd;

import com.garbebex.sharkey.ble.device.DeviceManager;
import com.garbebex.sharkey.ble.device.cmd.handle.BleHandle;
import com.garbebex.sharkey.event.device.DeviceReqEvent;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pairs each command with the band's answer. One command is in flight at a time; a frame that
 * answers no command in flight is a request of the band and goes out as a DeviceReqEvent.
 */
public class BleCallbackRegistry {

    private static final Logger logger = LoggerFactory.getLogger(BleCallbackRegistry.class.getSimpleName());
    private static final Object IN_FLIGHT = new Object();
    private static volatile BleHandle handle;
    private static volatile int pendingCmd = -1;
    private static final BlockingQueue<BtResponse> answers = new ArrayBlockingQueue<BtResponse>(1);

    /**
     * @param bleHandle the adapter's handle, or null for the device manager's own link
     */
    public static void setHandle(BleHandle bleHandle) {
        handle = bleHandle;
    }

    public static BleHandle getHandle() {
        return handle != null ? handle : DeviceManager.getInstance();
    }

    /**
     * Sends one frame and waits for the answer with the same command.
     * @return the answer, or null when the write failed or no answer came in time
     */
    public static BtResponse exchange(int cmd, byte[] frame, long timeoutMs) {
        synchronized (IN_FLIGHT) {
            answers.clear();
            pendingCmd = cmd;
            try {
                if (!getHandle().send(frame)) {
                    logger.warn("cmd {} not written", cmd);
                    return null;
                }
                BtResponse resp = answers.poll(timeoutMs, TimeUnit.MILLISECONDS);
                if (resp == null) {
                    logger.warn("cmd {} no answer in {} ms", cmd, timeoutMs);
                }
                return resp;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            } finally {
                pendingCmd = -1;
            }
        }
    }

    /**
     * Called with each whole frame from the band.
     */
    public static void onFrame(BtResponse frame) {
        if (frame.getFlag() == BtFrame.FLAG_ANSWER && frame.getCmd() == pendingCmd) {
            pendingCmd = -1;
            answers.offer(frame);
        } else {
            logger.debug("device req cmd {} flag {}", frame.getCmd(), frame.getFlag());
            EventBus.getDefault().post(new DeviceReqEvent(frame));
        }
    }
}
