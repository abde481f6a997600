/*
 * Runs a firmware update over BLE as a Runnable and reports through
 * OtaProgressCallback.onOtaStatus. run checks that Bluetooth is on and gets a connection, then
 * sendReqOta asks the device for OTA mode. startOta sends an init command that returns the resume
 * offset, and transferFirmware then streams the file from that offset. Short helper threads send
 * the commands while the run thread blocks on one of three lock/condition pairs with a timeout.
 * The two onEventAsync handlers wake those waits, and a boolean flag set only for the length of
 * each wait gates every handler. Statuses passed on are 2 for a failed start, 3 per sent chunk, 4
 * for a failed init or transfer, and 5 for completion.
 */
package com.garbebex.sharkey.mvp.biz.ota;

import com.garbebex.sharkey.ble.device.command.impl.ota.OtaDataCmd;
import com.garbebex.sharkey.ble.device.command.impl.ota.OtaInitCmdBase;
import com.garbebex.sharkey.ble.device.command.impl.ota.OtaInitCmdLegacy;
import com.garbebex.sharkey.ble.device.command.impl.ota.OtaInitCmdV172;
import com.garbebex.sharkey.ble.device.command.impl.ota.OtaReqCmd;
import com.garbebex.sharkey.ble.device.command.impl.ota.OtaReqResp;
import com.garbebex.sharkey.ble.device.conn.ConnState;
import com.garbebex.sharkey.ble.device.conn.state.CommonConnState;
import com.garbebex.sharkey.ble.device.conn.state.OtaConnState;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.event.device.BleDisconnectedEvent;
import com.garbebex.sharkey.event.device.OtaOkEvent;
import com.garbebex.sharkey.mvp.biz.ota.OtaTaskHost;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.util.CrcUtil;
import com.garbebex.sharkeyII.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaUpdateTask implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(OtaUpdateTask.class.getSimpleName());

    /**
     * okLock/okCondition is the wait in requestOtaStart, which onEventAsync(OtaOkEvent) wakes.
     */
    private final Lock okLock = new ReentrantLock();
    private final Condition okCondition = okLock.newCondition();
    /**
     * disconnectLock/disconnectCondition is the wait in reconnectDevice, which
     * onEventAsync(BleDisconnectedEvent) wakes.
     */
    private final Lock disconnectLock = new ReentrantLock();
    private final Condition disconnectCondition = disconnectLock.newCondition();
    /**
     * True only while reconnectDevice waits, so disconnect events at other times signal nothing
     * here.
     */
    private boolean disconnectPending = false;
    /**
     * blLock/blCondition is the wait in sendReqOta, which either the request thread or a
     * disconnect event wakes.
     */
    private final Lock blLock = new ReentrantLock();
    private final Condition blCondition = blLock.newCondition();
    /**
     * True only inside sendReqOta, so a disconnect during that wait ends it early.
     */
    private boolean waitingBlSwitch = false;
    /**
     * Set by the request thread when the device reports BL mode over an OTA connection, and read
     * by sendReqOta after its wait.
     */
    private boolean blSwitched = false;
    /**
     * Lets onEventAsync(OtaOkEvent) record an event only while requestOtaStart is waiting, so
     * stray events are dropped.
     */
    private boolean waitingOkEvent = false;
    private boolean otaOkReceived = false;
    private DataModel otaModel;
    private DeviceInfo session;
    private OtaTaskHost taskHost;
    private String deviceMac;
    private OtaProgressCallback callback;

    /**
     * Set through setFirmwareBytes and passed unchanged into the init command, so it must be set
     * before run reaches sendInitCmd.
     */
    private byte[] firmwareBytes;
    /** Where the band said it holds the image up to; the transfer goes on from there. */
    private int resumeOffset;

    public OtaUpdateTask(OtaTaskHost taskHost, String deviceMac, OtaProgressCallback callback) {
        // Each task makes its own DeviceManager and takes the session for this MAC once; every
        // later step flags OTA state on that session.
        this.otaModel = new DeviceManager();
        this.session = otaModel.getDevice(deviceMac);
        this.taskHost = taskHost;
        this.deviceMac = deviceMac;
        this.callback = callback;
    }

    /**
     * Returns on a signal, on timeout or on interrupt without telling which, so callers decide the
     * outcome from the flags afterwards. An interrupt is logged and swallowed.
     */
    private void waitOnCondition(Lock lock, Condition condition, long timeout) {
        lock.lock();
        try {
            condition.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            logger.error("lockIt InterruptedException", e);
        } finally {
            lock.unlock();
        }
    }

    private void signalCondition(Lock lock, Condition condition) {
        // Condition.signalAll requires the lock to be held, hence lock and unlock around it.
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public void onEventAsync(OtaOkEvent event) {
        logger.debug("OtaOkEvent got!");
        // Only an event that arrives during requestOtaStart's wait counts; the flag is set before
        // the signal so the waiter reads true.
        if (waitingOkEvent) {
            otaOkReceived = true;
            signalCondition(okLock, okCondition);
        }
    }

    @Override
    public void run() {
        logger.info("WdOtaBinTask RUN...");
        try {
            // Every failure path below clears the session's OTA flag before reporting, so the
            // session never stays marked running after the task ends.
            String bleDeviceMac = deviceMac;
            String binFilePath = taskHost.getOtaFile().getPath();
            logger.debug("WdOtaBinTask The ble device mac:{}; file path:{}", bleDeviceMac, binFilePath);
            // step1 check bl state
            if (!BluetoothUtil.isBluetoothEnabled()) {
                logger.error("WdOtaBinTask Bl not open!");
                session.setOtaRunning(false);
                callback.onOtaStatus(2, getResString(R.string.ota_update_retry_bl_error), taskHost);
            } else {
                // With no connection, reconnectDevice first makes sure the link is down, then
                // requestOtaStart connects and waits up to 60 s for an OtaOkEvent. Any existing
                // connection is used as it is, after prepareForOta.
                if (getConnState() == OtaState.noConn) {
                    logger.info("No conn, conn first!");
                    reconnectDevice();
                    if (!requestOtaStart()) {
                        logger.error("WdOtaBinTask ota Req fail!");
                        session.setOtaRunning(false);
                        callback.onOtaStatus(2, getResString(R.string.ota_update_start_error), taskHost);
                        return;
                    }
                } else {
                    session.setOtaRunning(true);
                    DeviceManager.prepareForOta();
                }
                // Both paths then ask the device for OTA mode, and only success leads on to init
                // and transfer.
                if (!sendReqOta()) {
                    logger.error("WdOtaBinTask ota Req fail!");
                    session.setOtaRunning(false);
                    callback.onOtaStatus(2, getResString(R.string.ota_update_start_error), taskHost);
                    return;
                }
                session.setOtaRunning(true);
                startOta();
            }
        } catch (Exception e) {
            session.setOtaRunning(false);
            logger.error("WdOtaBinTask OTA asyncTask doInBackground exp!", e);
            callback.onOtaStatus(2, getResString(R.string.ota_update_start_error), taskHost);
        }
    }

    private boolean sendReqOta() {
        logger.debug("sendReqOta...");
        boolean switched = false;
        // Both flags are set before the request thread starts, so its signal or a disconnect event
        // has a state to act on.
        waitingBlSwitch = true;
        blSwitched = switched;
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    session.setOtaRunning(true);
                    // Runs on its own thread so the caller can bound the wait at 12 s whatever the
                    // command does.
                    OtaReqResp otaReqCmdResp = new OtaReqCmd().send();

                    if (otaReqCmdResp != null) {
                        if (StringUtils.isNotBlank(otaReqCmdResp.getMode())) {
                            // Upper-casing makes the "BL" match case-insensitive; a mode without
                            // it, or a null response, sends no signal and the caller waits out the
                            // 12 s.
                            String modeInfo = StringUtils.upperCase(otaReqCmdResp.getMode());
                            if(StringUtils.contains(modeInfo, "BL")){
                                logger.info("BL MODE NOW.");
                                // If BL mode came without an OTA connection, the link is dropped;
                                // the disconnect event then wakes the waiter through
                                // waitingBlSwitch, and the caller reconnects.
                                if (getConnState() != OtaState.otaConn) {
                                    logger.info("BL MODE need restart.");
                                    reconnectDevice();
                                    return;
                                }else{
                                    logger.info("BL MODE no need restart.");
                                    // The flag is set before the 500 ms pause and the signal, so
                                    // the waiter sees true once woken.
                                    blSwitched = true;
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    signalCondition(blLock, blCondition);
                                }
                            }
                        }
                    } else {
                        logger.warn("OtaReqCmdResp is empty!!!");
                    }
                }
            }).start();
            waitOnCondition(blLock, blCondition, 12000);

            // The outcome is read from state after the wait. A BL switch on an OTA connection
            // succeeds. A link that is still up means no switch happened. A dropped link leads to
            // a reconnect that must produce an OtaOkEvent within 60 s.
            if (blSwitched) {
                return true;
            }
            if (getConnState() != OtaState.noConn) {
                logger.warn("OtaReqCmdResp is empty, dev switch to bl fail!");
                return false;
            }
            return  requestOtaStart();
        } finally {
            // Flags are cleared in finally so later events from this device cannot signal a wait
            // that has ended.
            waitingBlSwitch = false;
            blSwitched = false;
        }
    }

    private boolean requestOtaStart() {
        // The flags are set before the connect thread starts so an OtaOkEvent that follows the
        // connect is recorded.
        waitingOkEvent = true;
        otaOkReceived = false;
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The connect runs 1 s after the wait begins, on its own thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    session.setOtaRunning(true);
                    otaModel.connect(session);
                }
            }).start();
            waitOnCondition(okLock, okCondition, 60000);
            // True only if an OtaOkEvent came within 60 s; otherwise false, even if a connection
            // was made.
            return otaOkReceived;
        } finally {
            waitingOkEvent = false;
            otaOkReceived = false;
        }
    }

    private void reconnectDevice() {
        // The flag goes up before the disconnect so the disconnect event can wake this wait.
        disconnectPending = true;
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceManager.disconnect();
                }
            }).start();
            // Waits up to 6 s and returns either way; callers are not told whether the disconnect
            // was seen.
            waitOnCondition(disconnectLock, disconnectCondition, 6000);
        } finally {
            disconnectPending = false;
        }
    }

    public void onEventAsync(BleDisconnectedEvent event){
        logger.debug("BleDisConnectedEvent got!");

        try {
            // Both waiters wake only after this 1 s pause following the disconnect event.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Both checks can fire at once: during sendReqOta's reconnect, one disconnect wakes both
        // reconnectDevice's wait and sendReqOta's wait.
        if(disconnectPending){
            signalCondition(disconnectLock, disconnectCondition);
        }

        if(waitingBlSwitch){
            signalCondition(blLock, blCondition);
        }
    }


    enum OtaState{
        noConn, otaConn, commonConn
    }

    private OtaState getConnState(){
        ConnState ble = DeviceManager.getCurrentConnState();
        OtaState otaState;
        // No state, or a state of any type other than the two checked, counts as noConn;
        // OtaConnState is tested first, so a state that is both maps to otaConn.
        if(ble == null){
            otaState = OtaState.noConn;
        }else{
            logger.debug("ConnState is {}", ble.getClass().getSimpleName());
            if(ble instanceof OtaConnState) {
                otaState = OtaState.otaConn;
            }else if(ble instanceof CommonConnState){
                otaState = OtaState.commonConn;
            }else {
                otaState = OtaState.noConn;
            }
        }
        return otaState;
    }

    private void startOta(){
        // Init has to succeed first because it sets resumeOffset, which transferFirmware starts
        // from.
        if(sendInitCmd()){
            transferFirmware();
        }
    }

    /**
     * Sends the file from the offset the band holds, in 259-byte chunks, each with its start
     * offset and CRC, and stops at the first non-zero status. For a 1000-byte file the chunks are 259, 259, 259 and 223 bytes at
     * offsets 0, 259, 518 and 777. Progress after the first chunk is 259*100/1000 = 25%.
     */
    private void transferFirmware(){
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        session.setOtaRunning(true);
        try {
            // The file is read again from disk here, separately from firmwareBytes.
            inputStream = new FileInputStream(taskHost.getOtaFile());
            outputStream = new ByteArrayOutputStream();
            // Each read can return fewer than 259 bytes; only the bytes actually read are sent and
            // counted.
            byte[] inputBytes = new byte[259];
            int offset = resumeOffset;
            int currentLen = 0;
            // Taken before the skip, so it is the full file length and percentages are relative to
            // the whole file.
            int totalLen = inputStream.available();
            // An offset beyond the file's end makes skipFully throw, which ends in status 4 with
            // the generic failure text.
            IOUtils.skipFully(inputStream, offset);
            int lastOff = offset;
            String resultCode;
            String resultPercent;
            while ((currentLen = inputStream.read(inputBytes)) != -1) {
                outputStream.reset();
                // Copying just currentLen bytes keeps a short last chunk from carrying stale bytes
                // left in inputBytes.
                outputStream.write(inputBytes,0,currentLen);
                byte[] outByte = outputStream.toByteArray();
                String code =  ByteUtils.toHexString(new OtaDataCmd(ByteUtils.intToBytes(offset), CrcUtil.calcCrc(outByte), outByte).send().getStatusCode());
                // Any status other than all zeros stops the loop; percentage uses the failed
                // chunk's start, e.g. failing at offset 518 of 1000 reports 51%.
                if (!StringUtils.equals(code, "00000000")) {
                    logger.error("ota load error code:{}", code);
                    session.setOtaRunning(false);
                    resultCode = translateErrorCode(code);
                    int offPercent = offset * 100 / totalLen;
                    resultPercent = String.valueOf(offPercent);
                    String msg = formatProgress(resultCode, resultPercent);
                    callback.onOtaStatus(4, msg, taskHost);
                    break;
                }

                // The offset advances only after an all-zero status, so it always marks the end of
                // the last confirmed chunk.
                lastOff = offset + currentLen;
                offset = lastOff;
                logger.info("ota load SUCC! lastOff is {}", lastOff);
                resultCode = getResString(R.string.ota_updatting);
                int offPercent = lastOff * 100 / totalLen;
                resultPercent = String.valueOf(offPercent);
                String msg2 = formatProgress(resultCode, resultPercent);
                callback.onOtaStatus(3, msg2, taskHost);
            }

            // Success needs the confirmed offset to reach the file length. A break leaves it
            // short, so no success is sent. An empty file, or a resume offset equal to the length,
            // sends no chunk and still reports success.
            if(lastOff == totalLen){
                session.setOtaRunning(false);
                taskHost.setUpdated(true);
                callback.onOtaStatus(5, "Update Success", taskHost);
            }
        } catch (Exception e) {
            logger.error("Data load exp!", e);
            session.setOtaRunning(false);
            String msg = getResString(R.string.ota_update_fail);
            callback.onOtaStatus(4, msg, taskHost);
        }finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
    }

    private boolean sendInitCmd() {
        // Firmware versions that AppContext.checkVersion accepts against "1.72" get
        // OtaInitCmdV172, and a blank version gets the legacy command. Both carry the file size,
        // the file CRC and firmwareBytes.
        OtaInitCmdBase initCmdResp = (OtaInitCmdBase) (StringUtils.isNotBlank(session.getFirmwareVersion())
                && AppContext.checkVersion(session.getFirmwareVersion(), "1.72")
                ? new OtaInitCmdV172(ByteUtils.longToBytes(FileUtils.sizeOf(taskHost.getOtaFile())), CrcUtil.calcFileCrc(taskHost.getOtaFile()), firmwareBytes)
                : new OtaInitCmdLegacy(ByteUtils.longToBytes(FileUtils.sizeOf(taskHost.getOtaFile())), CrcUtil.calcFileCrc(taskHost.getOtaFile()), firmwareBytes)).send();

        String resultCode;
        boolean result = true;
        if(initCmdResp != null){
            String code = ByteUtils.toHexString(initCmdResp.getStatusCode());
            if (StringUtils.equals(code, "00000000")) {
                // The device's last offset is parsed as hex; the transfer resumes from it.
                long lastOff = 0;
                // A null or empty offset means start at 0; otherwise the bytes are read as one hex
                // number, e.g. 00 00 01 03 gives "00000103", which is 259.
                if (!ArrayUtils.isEmpty(initCmdResp.getLastOffset())) {
                    String str = ByteUtils.toHexString(initCmdResp.getLastOffset());
                    lastOff = Long.parseLong(str, 16);
                }
                resumeOffset = (int) lastOff;
                logger.info("init ota SUCC! lastOff is {}", lastOff);
            }else {
                logger.error("init ota error code:{}", code);
                session.setOtaRunning(false);
                resultCode = translateErrorCode(code);
                // Unlike transfer failures, the init failure message carries no percentage.
                callback.onOtaStatus(4, resultCode, taskHost);
                result = false;
            }
        }else {
            // A null response is reported with the generic failure text, since there is no code to
            // translate.
            logger.error("initCmdResp empty!");
            session.setOtaRunning(false);
            String msg = getResString(R.string.ota_update_fail);
            callback.onOtaStatus(4, msg, taskHost);
            result = false;
        }
        return result;
    }

    /**
     * Joins message and percent, e.g. ("Updating", "25") gives "Updating:25%".
     */
    private static String formatProgress(String resultCode, String resultPercent) {
        StringBuilder percent = new StringBuilder(resultCode);
        percent.append(":").append(resultPercent).append("%");
        return percent.toString();
    }

    /**
     * Matches the hex status case-insensitively against six known codes, each with its own string
     * resource; a blank code yields an empty message and any other code yields the unknown-error
     * string.
     */
    private String translateErrorCode(String code){
        String result;
        if (StringUtils.isBlank(code)) {
            result = "";
        }else if (StringUtils.equalsIgnoreCase("0000000D", code)) {
            result = getResString(R.string.OTA_RESULT_BIN_TOO_LARGE);
        } else if (StringUtils.equalsIgnoreCase("0000000E", code)) {
            result = getResString(R.string.OTA_RESULT_BUSY);
        } else if (StringUtils.equalsIgnoreCase("0000000C", code)) {
            result = getResString(R.string.OTA_RESULT_CRC32);
        } else if (StringUtils.equalsIgnoreCase("0000000F", code)) {
            result = getResString(R.string.OTA_RESULT_TARGET_NOT_FOUND);
        } else if (StringUtils.equalsIgnoreCase("0000000A", code)) {
            result = getResString(R.string.OTA_RESULT_VER_NOT_MATCH);
        } else if (StringUtils.equalsIgnoreCase("0000000B", code)) {
            result = getResString(R.string.OTA_RESULT_WR_FLASH);
        } else {
            result = getResString(R.string.OTA_RESULT_UNKOWN_ERROR);
        }
        return result;
    }

    /**
     * Looks the string up in the application context held by AppContext, so that context must be
     * set before any status is reported.
     */
    private String getResString(int resId){
        return AppContext.getContext().getString(resId);
    }

    public byte[] getFirmwareBytes() {
        return firmwareBytes;
    }

    /**
     * Stores the array reference as given; it is read later by sendInitCmd.
     */
    public void setFirmwareBytes(byte[] firmwareBytes) {
        this.firmwareBytes = firmwareBytes;
    }
}
