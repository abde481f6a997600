/*
 * Drives one BLE GATT link as a client: connect opens a gatt on the main thread, and the
 * connection callback starts service discovery, after which handleServices picks the service
 * matching serviceUuid and its write characteristic. Notifications are then enabled one
 * characteristic at a time, each descriptor write callback starting the next, and the ready state
 * is reached only when at least one of those writes succeeded. sendCommand hands each write to an
 * executor and blocks on writeCondition until onCharacteristicWrite reports, resending once.
 * Disconnects are posted to the main thread and awaited on disconnectCondition, and each
 * disconnect path ends in releaseGatt, which resets connectionState. The device, service, write,
 * notify and descriptor UUIDs come from setters and are read during connection and service
 * handling.
 */
package com.garbebex.sharkey.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import com.garbebex.sharkey.ble.api.BleInterface;
import com.garbebex.sharkey.ble.api.ConnectionListener;
import com.garbebex.sharkey.ble.api.DataListener;
import com.garbebex.sharkey.ble.report.BleStateReporter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.util.ThreadPools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 蓝牙通信实现类.
 * </p>
 * 
 */
public class BleComm implements BleInterface {

    private static final Logger logger =
            LoggerFactory.getLogger(BleComm.class.getSimpleName());

    /**
     * Static, so every BleComm instance shares this one monitor; releaseGatt and closeGatt both
     * hold it while the gatt is closed and the field cleared.
     */
    private static final Object LOCK = new Object();
    /**
     * Runs each characteristic write off the caller's thread while sendCommandInternal waits on
     * writeCondition.
     */
    private ExecutorService executor;
    /**
     * Kept only as given to setDeviceMac; connecting uses bluetoothDevice, which setDeviceMac
     * resolves from it.
     */
    private String deviceMac;
    private BluetoothDevice bluetoothDevice;

    private ConnectionListener connectionListener;
    /**
     * Receives the raw value of every notification from onCharacteristicChanged; while null,
     * notifications are dropped.
     */
    private DataListener dataListener;

    private final Context context;
    /**
     * Bound to the main looper; connectGatt, disconnect and discoverServices are all posted
     * through it.
     */
    private final Handler mainHandler;

    private BluetoothManager bluetoothManager;
    /**
     * Current gatt, or null when none is open; set by the posted connectGatt block, replaced by
     * the connection and discovery callbacks and cleared only by releaseGatt.
     */
    private BluetoothGatt bluetoothGatt;
    private GattManager gattManager;

    /**
     * Read once in the constructor and compared with SDK_HEUAWEI to choose autoConnect and the
     * four-characteristic cap.
     */
    private int sdkVersion;
    
    private BluetoothGattService gattService;
    /**
     * The characteristic found by writeUuid in the matched service; every sendCommand writes
     * through it.
     */
    private BluetoothGattCharacteristic gattCharacteristic;
    /**
     * Characteristics of the matched service in the order the stack lists them; cleared by
     * resetState before each service scan and indexed by setIndex.
     */
    private ArrayList<BluetoothGattCharacteristic> characteristics =
            new ArrayList<BluetoothGattCharacteristic>();
    private static final int SDK_HEUAWEI = 18;

    /**
     * Volatile because callback, main, timer and worker threads all read or write it; goes to 1 on
     * connect, 2 on link-up, 3 once notifications are set, and back to 0 on any release.
     */
    private volatile int connectionState = STATE_DISCONNECTED;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONN_PROGRESS = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_CHARACTERISTIC_READY = 3;
    
    /**
     * UUID of the characteristic writes go to; only a write callback for this UUID counts as
     * success.
     */
    private UUID writeUuid;
    /**
     * writeLock and writeCondition pair sendCommandInternal, which waits, with
     * onCharacteristicWrite, which records writeSuccess and signals.
     */
    private final Lock writeLock = new ReentrantLock();
    private final Condition writeCondition = writeLock.newCondition();
    private boolean writeSuccess = false;
    /**
     * Counts resends of the current command; with the limit of one in sendCommandInternal a
     * command is written at most twice.
     */
    private int resendCount = 0;
    
    /**
     * Signalled by signalDisconnect from the connection callbacks to wake awaitDisconnect before
     * its timeout.
     */
    private final Lock disconnectLock = new ReentrantLock();
    private final Condition disconnectCondition = disconnectLock.newCondition();
    
    /**
     * Compared case-insensitively with each discovered service's UUID string.
     */
    private String serviceUuid;
    
    /**
     * Set from the write characteristic's properties in handleServices; writeCharacteristic
     * consults supportWriteDefault before applying a requested default write type.
     */
    private boolean supportWriteDefault = false;
    private boolean supportWriteNoResponse = false;

    /**
     * Only characteristics whose UUID is in this set get notifications enabled; enableNotification
     * reads it without a null check, so it must be set before services are discovered, as must
     * descriptorUuid.
     */
    private HashSet<UUID> notifyUuids;
    /**
     * characteristicCount, setIndex and descriptorSuccessCount track the notification setup, which
     * runs one characteristic at a time: each descriptor write callback advances setIndex until it
     * reaches characteristicCount.
     */
    private int characteristicCount;
    private int setIndex;
    private String descriptorUuid;
    private int descriptorSuccessCount;

    /**
     * Takes the context from AppContext and builds the main-thread Handler and BluetoothManager
     * here; the device and UUIDs are supplied afterwards through the setters.
     */
    public BleComm(ConnectionListener connectionListener) {
        logger.info("BLEComm init...");
        gattManager = GattManager.getInstance();
        executor = ThreadPools.getExecutor();

        this.connectionListener = connectionListener;
        context = AppContext.get().getContext();
        mainHandler = new Handler(context.getMainLooper());

        bluetoothManager =
                (BluetoothManager) context
                        .getSystemService(Context.BLUETOOTH_SERVICE);

        sdkVersion = android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public void connect() {
        // Needs setDeviceMac or setBluetoothDevice first; otherwise it only logs and the listener
        // hears nothing.
        if (bluetoothDevice == null) {
            logger.error("devMac or bluetoothDevice must init first!");
            return;
        }
        
        connectDevice(bluetoothDevice);
    }

    /**
     * Checks adapter, device and adapter state, tears down any previous gatt, then opens a new one
     * on the main thread. Each early return releases the gatt without calling the listener.
     */
    private void connectDevice(final BluetoothDevice device) {
        bluetoothDevice = device;

        final BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
        if (btAdapt == null) {
            logger.warn("BluetoothAdapter null, cannot to connect");
            releaseGatt();
            return;
        }

        if (bluetoothDevice == null || bluetoothDevice.getAddress() == null) {
            logger.warn("cannot to connect");
            releaseGatt();
            return;
        }

        if (!btAdapt.isEnabled()) {
            logger.warn("blt disable, cannot to connect");
            releaseGatt();
            return;
        }

        /** 先断开连接; */
        if (bluetoothGatt != null) {
            logger.info("mBluetoothGatt disconnect first!");
            // disconnectGatt waits up to a second for the old link and tells the listener
            // onDisconnected before the new attempt starts.
            disconnectGatt();
        }

        // Set before the post, so a pending failure timer seeing this state skips its
        // onDisconnected; bluetoothGatt stays null until the posted block runs, so sendCommand
        // refuses meanwhile.
        connectionState = STATE_CONN_PROGRESS;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.info("connectGatt on main thread!");
                // autoConnect is true on API 18 and below and false above it; the two branches
                // between them cover every sdkVersion.
                if(sdkVersion <= SDK_HEUAWEI){
                    bluetoothGatt =
                            bluetoothDevice.connectGatt(context, true,
                                    gattCallback);
                }else if(sdkVersion > SDK_HEUAWEI) {
                    bluetoothGatt =
                            bluetoothDevice.connectGatt(context, false,
                                    gattCallback);
                }
                // The new gatt is passed to GattManager.track, as every callback also does with
                // the gatt it receives.
                gattManager.track(bluetoothGatt);
            }
        });
    }
    
    /**
     * Returns when signalDisconnect fires or after one second, whichever comes first; an interrupt
     * is logged and ends the wait early.
     */
    private void awaitDisconnect(){
        try {
            disconnectLock.lock();
            disconnectCondition.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            logger.error("connect first disconnect InterruptedException", e);
        } finally {
            disconnectLock.unlock();
        }
    }

    @Override
    public void disconnect() {
        // With no gatt there is nothing to close and the listener is not called.
        if (bluetoothGatt != null) {
            disconnectGatt();
        }
    }

    /**
     * The listener hears onDisconnected once, from the disconnected-state callback or else here,
     * and the gatt is always released. Waits are bounded at one second each.
     */
    private void disconnectGatt() {
        try {
            // Asks BluetoothManager for the live link state of bluetoothDevice, not
            // connectionState, to decide whether a wait is needed.
            int bleState =
                    bluetoothManager.getConnectionState(bluetoothDevice,
                            BluetoothProfile.GATT);

            if (bleState == BluetoothProfile.STATE_CONNECTED
                    || bleState == BluetoothProfile.STATE_CONNECTING) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        disconnectOnMain(bluetoothGatt);
                    }
                });
                // The posted disconnect leads to onConnectionStateChange, whose signalDisconnect
                // ends this wait.
                awaitDisconnect();
            } else if(bleState == BluetoothProfile.STATE_DISCONNECTING){
                // A disconnect already under way only needs the wait; any other state goes
                // straight to release.
                awaitDisconnect();
            }
        } finally {
            // The disconnected-state callback releases the gatt before it tells the listener, so
            // a gatt already gone means the listener has heard it.
            boolean reported = bluetoothGatt == null;
            releaseGatt();

            if (!reported && connectionListener != null) {
                connectionListener.onDisconnected();
            }
        }
    }

    /**
     * Runs on the main thread; an exception from disconnect is only logged, and the waiting caller
     * then relies on its one-second limit.
     */
    private void disconnectOnMain(BluetoothGatt gatt) {
        if (gatt != null) {
            logger.info("disconnect on main thread!");
            try {
                gatt.disconnect(); /* onConnectionChange处理后面逻辑 */
            } catch (Exception e) {
                logger.warn("disconnect bluetoothGatt exp!", e);
            }
        } else {
            logger.warn("disconnect, but bluetoothGatt empty!");
        }
    }
    
    @Override
    public boolean sendCommand(byte[] command, int writeType) {
        return sendCommandInternal(command, false, writeType);
    }

    /**
     * Returns false at once unless a gatt exists and notifications are ready. Otherwise submits
     * the write, waits up to one second for onCharacteristicWrite, and calls itself once with
     * resend true if the write was not confirmed. Example: the first callback reports failure,
     * resendCount goes from 0 to 1 and a second write runs; if that fails too, 1 is not below 1,
     * so false is returned.
     */
    private boolean sendCommandInternal(final byte[] command,
            boolean resend, final int writeType) {
        boolean flag = false;
        try {
            if (bluetoothGatt == null) {
                return flag;
            }

            if (STATE_CHARACTERISTIC_READY != connectionState) {
                return flag;
            }

            // Only the first attempt clears the shared flags; a resend keeps resendCount so the
            // one-resend limit holds.
            if (!resend) {
                writeSuccess = false;
                resendCount = 0;
            }

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The boolean only says whether the write was started; the outcome arrives
                    // later through onCharacteristicWrite.
                    boolean isWriteSuccess =
                            writeCharacteristic(command, writeType); 
                    if (isWriteSuccess) {
                        BleStateReporter.report();
                    } else {
                        logger.error("sendCmd write operation was not"
                                + " initiated successfully!");
                        BleStateReporter.reportFailure();
                    }
                }
            });
            try {
                writeLock.lock();
                // The wait ends at the signal, at one second, or on interrupt, and writeSuccess is
                // read as it stands afterward.
                writeCondition.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                logger.error("sendCmd InterruptedException", e);
            } finally {
                writeLock.unlock();
            }

            logger.debug("sendCmd writeCharacteristic over");

            if (!writeSuccess && resendCount < 1) {
                logger.warn("reSend writeCharact!");
                resendCount++;
                return sendCommandInternal(command, true, writeType);
            }
            return writeSuccess;
        } finally {
            // Clearing in finally leaves both fields reset after every return, including the
            // nested resend's and the early refusals.
            resendCount = 0;
            writeSuccess = false;
        }
    }

    /**
     * Called only from the executor task. Sets the value, then applies the requested write type
     * unless it is WRITE_TYPE_DEFAULT on a characteristic without PROPERTY_WRITE; for example, a
     * default request on a no-response-only characteristic keeps WRITE_TYPE_NO_RESPONSE.
     */
    @SuppressWarnings("deprecation")
    private boolean writeCharacteristic(byte[] data, int writeType) {
        logger.debug("writeCharact:{}", ByteUtils.toHex(data));
        gattCharacteristic.setValue(data);
        if (supportWriteDefault || writeType != BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) {
            gattCharacteristic.setWriteType(writeType);
        }
        return bluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    public DataListener getDataListener() {
        return dataListener;
    }

    @Override
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Shared by every connection this object opens; each callback first passes its gatt to
     * gattManager.track.
     */
    private final BluetoothGattCallback gattCallback =
            new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(final BluetoothGatt gatt,
                        int status, int newState) {
                    logger.debug(
                            "BluetoothGattCallback onConnectionStateChange status:{}; newState:{}",
                            status, newState);

                    // Adopts the reporting gatt so the steps below and later calls act on it.
                    bluetoothGatt = gatt;

                    gattManager.track(gatt);

                    // Any non-success status is treated as a lost link whatever newState says.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        logger.error(
                                "onConnectionStateChange status not GATT_SUCCESS:{}; newState:{}",
                                status, newState);

                        /** 释放gatt */
                        releaseGatt();
                        // Wakes a disconnectGatt that may be waiting.
                        signalDisconnect();
                        
                        BleStateReporter.report();

                        // The listener is told 500 ms later on a timer thread, not on the callback
                        // thread, unless a new connection has started by then. releaseGatt has
                        // already set the state to disconnected before then. Each failure creates
                        // its own Timer.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                logger.info("the onConnectionStateChange msg to"
                                        + " listener");
                                // Skips the call when connectionState has left disconnected, as
                                // happens when connectDevice begins a new attempt within the 500
                                // ms.
                                if (connectionState != STATE_DISCONNECTED) {
                                    return;
                                }
                                connectionState = STATE_DISCONNECTED;
                                if (connectionListener != null) {
                                    connectionListener.onDisconnected();
                                }
                            }
                        }, 500);
                        return;
                    }

                    logger.info("onConnectionStateChange status GATT_SUCCESS");

                    switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        logger.info("onConnectionStateChange newState STATE_CONNECTED");
                        // Only the link is up; sendCommand still refuses until
                        // finishCharacteristicSetup sets the ready state.
                        connectionState = STATE_CONNECTED;
                        
                        // Discovery is started on the main thread through the field, which holds
                        // this gatt after the assignment above.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                discoverServices(bluetoothGatt);
                            }
                        });

                        // onConnected reaches the listener before discovery finishes; the listener
                        // later hears onNotificationsReady. BleStateReporter is called here only
                        // when a listener is set.
                        if (connectionListener != null) {
                            connectionListener.onConnected();
                            BleStateReporter.report();
                        }
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        logger.info("onConnectionStateChange newState STATE_DISCONNECTED");
                        releaseGatt();
                        signalDisconnect();
                        
                        connectionState = STATE_DISCONNECTED;

                        if (connectionListener != null) {
                            connectionListener.onDisconnected();
                            BleStateReporter.report();
                        }
                        break;
                    default:
                        logger.error("newState error: {}", newState);
                        break;
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                        final BluetoothGattCharacteristic characteristic) {
                    logger.debug(
                            "BluetoothGattCallback onCharacteristicChanged: {}",
                            characteristic.getUuid());
                    gattManager.track(gatt);

                    // The value is taken from the characteristic the callback passes and handed to
                    // the listener on this callback's thread.
                    final byte[] data = characteristic.getValue();
                    logger.debug(
                            "BluetoothGattCallback onCharacteristicChanged get data: {}",
                            ByteUtils.toHex(data));
                    if (dataListener != null) {
                        dataListener.onData(data);
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                        BluetoothGattCharacteristic characteristic, int status) {
                    logger.debug(
                            "BluetoothGattCallback onCharacteristicRead status:{}",
                            status);
                    gattManager.track(gatt);
                    super.onCharacteristicRead(gatt, characteristic, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt,
                        BluetoothGattCharacteristic characteristic, int status) {
                    logger.debug(
                            "BluetoothGattCallback onCharacteristicWrite status:{}",
                            status);
                    gattManager.track(gatt);
                    super.onCharacteristicWrite(gatt, characteristic, status);

                    try {
                        writeLock.lock();
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // A success for any other characteristic counts as a failed write, so
                            // the waiting command may be resent.
                            if (writeUuid != null && characteristic.getUuid().equals(writeUuid)) {
                                logger.debug("onCharacteristicWrite, success!");
                                writeSuccess = true;
                            }
                            else {
                                logger.error("onCharacteristicWrite, success but not the writeUuid!");
                                writeSuccess = false;
                            }
                        } else {
                            logger.error(
                                    "onCharacteristicWrite, failed! status:{}",
                                    status);
                            writeSuccess = false;
                        }
                        // Signals whatever the outcome, so sendCommandInternal can stop waiting
                        // before its one-second limit.
                        writeCondition.signalAll();
                    } finally {
                        writeLock.unlock();
                    }
                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt,
                        BluetoothGattDescriptor descriptor, int status) {
                    logger.debug("BluetoothGattCallback onDescriptorRead status:{}",
                            status);
                    gattManager.track(gatt);
                    super.onDescriptorRead(gatt, descriptor, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt,
                        BluetoothGattDescriptor descriptor, int status) {
                    logger.debug(
                            "BluetoothGattCallback onDescriptorWrite[{}]",
                            descriptor.getUuid());
                    logger.debug(
                            "descriptor for Characteristic[{}] status:{}",
                            descriptor.getCharacteristic().getUuid(), status);
                    gattManager.track(gatt);
                    super.onDescriptorWrite(gatt, descriptor, status);

                    // 如果该descriptor没写成功，也不影响继续进行下一
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        logger.warn("onDescriptorWrite status not GATT_SUCCESS!!! status:{}",
                                status);
                        logger.warn("descriptor for Characteristic[{}] not GATT_SUCCESS!!!",
                                descriptor.getCharacteristic().getUuid());
                    } else {
                        logger.info("onDescriptorWrite status GATT_SUCCESS!");
                        // Only successful writes count; finishCharacteristicSetup disconnects if
                        // this stays zero.
                        descriptorSuccessCount++;
                    }

                    // Advances whether or not the write succeeded. Example: with three
                    // characteristics and setIndex 1, the first callback makes it 2 and sets up
                    // index 2, the next makes it 3 and finishes setup.
                    setIndex++;
                    if (setIndex >= characteristicCount){
                        finishCharacteristicSetup();
                    }else if (setIndex < characteristicCount) {
                        logger.debug("set character success, then set next");
                        setCharacteristicAt(setIndex);
                    }
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi,
                        int status) {
                    logger.debug(
                            "BluetoothGattCallback onReadRemoteRssi status:{}",
                            status);
                    gattManager.track(gatt);
                    super.onReadRemoteRssi(gatt, rssi, status);
                }

                @Override
                public void onReliableWriteCompleted(BluetoothGatt gatt,
                        int status) {
                    logger.debug(
                            "BluetoothGattCallback onReliableWriteCompleted status:{}",
                            status);
                    gattManager.track(gatt);
                    super.onReliableWriteCompleted(gatt, status);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    logger.debug(
                            "BluetoothGattCallback onServicesDiscovered status:{}",
                            status);
                    gattManager.track(gatt);

                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        logger.info("onServicesDiscovered GATT_SUCCESS!");
                        bluetoothGatt = gatt;
                        
                        // Service handling runs on a fresh thread. Any exception is logged there
                        // and the link is torn down, so the listener hears onDisconnected.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    handleServices(getServices());
                                } catch (Exception e) {
                                    logger.warn("set gatt notify exp!", e);
                                    disconnect();
                                }
                            }
                        }).start();
                    } else {
                        // Nothing else happens on failure: connectionState stays connected, so
                        // sendCommand keeps returning false until the link changes.
                        logger.warn("onServicesDiscovered not GATT_SUCCESS! status:{}",
                                        status);
                    }
                }
            };

    /**
     * Wakes every thread waiting in awaitDisconnect; with none waiting the signal has no effect.
     */
    private void signalDisconnect(){
        try {
            disconnectLock.lock();
            disconnectCondition.signalAll();
        } finally {
            disconnectLock.unlock();
        }
    }
    
    /**
     * Results arrive in onServicesDiscovered; the boolean from discoverServices is not checked.
     */
    private void discoverServices(BluetoothGatt gatt) {
        if (gatt != null) {
            logger.info("discoverServices on main thread!");
            gatt.discoverServices();
        } else {
            logger.warn("discoverServices, but bluetoothGatt empty!");
        }
    }

    /**
     * Returns null when no gatt is open, which handleServices logs and then stops.
     */
    private List<BluetoothGattService> getServices() {
        List<BluetoothGattService> gattServices = null;
        if (bluetoothGatt == null) {
            logger.warn("mBluetoothGatt null!");
        } else {
            gattServices = bluetoothGatt.getServices();
        }
        return gattServices;
    }
    
    /**
     * Takes the first service whose UUID matches serviceUuid, records the write characteristic and
     * its write types, collects the service's characteristics and starts the notification chain;
     * services after the first match are not examined, and with no match only resetState takes
     * effect.
     */
    private void handleServices(List<BluetoothGattService> gattServices) {
        logger.debug("getGattServices...");
        if (gattServices == null) {
            logger.warn("gattServices null!");
            return;
        }
        // Cleared on each discovery so characteristics and counts from an earlier link are not
        // reused.
        resetState();
        
        for (BluetoothGattService service : gattServices) {
            String uuid = service.getUuid().toString();
            logger.debug("serviceUUID: {}", uuid);
            if (StringUtils.equalsIgnoreCase(uuid, serviceUuid)) {
                logger.info("found dev uuid");
                gattService = service;
                gattCharacteristic = gattService.getCharacteristic(writeUuid);
                // A bitmask; each supported write type is tested with its own bit below.
                int writeProperties = gattCharacteristic.getProperties();
                logger.info("writeProperties:{}", ByteUtils.toHex(ByteUtils
                        .intToBytes(writeProperties)));
                
                if ((writeProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                    logger.info("support WRITE_TYPE_DEFAULT!");
                    supportWriteDefault = true;
                } else {
                    supportWriteDefault = false;
                    logger.warn("NOT support WRITE_TYPE_DEFAULT!");
                }

                if ((writeProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                    logger.info("support WRITE_NO_RESPONSE!");
                    supportWriteNoResponse = true;
                    // When both write types are supported, no-response is set on the
                    // characteristic as its initial type; each write sets the type it requests,
                    // but keeps no-response where the characteristic has no with-response write.
                    gattCharacteristic.setWriteType(
                        BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                } else {
                    supportWriteNoResponse = false;
                    logger.warn("NOT support WRITE_NO_RESPONSE!");
                }

                List<BluetoothGattCharacteristic> gattCharacteristics =
                        service.getCharacteristics();

                logger.info("gattCharacteristics size = "
                        + gattCharacteristics.size());

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String characteristicUuid = gattCharacteristic.getUuid().toString();
                    logger.debug("gattCharacteristics uuid:{}", characteristicUuid);
                    // The write characteristic is collected too; notifyUuids alone decides which
                    // ones get a descriptor write.
                    characteristics.add(gattCharacteristic);
                }

                characteristicCount = characteristics.size();
                // An empty service leaves the state short of ready with no setup started.
                if (characteristicCount == 0) {
                    return;
                }
                // on API 18 at most four characteristics are subscribed
                if (SDK_HEUAWEI == sdkVersion && characteristicCount > 4) {
                    logger.info("API 18, character size 4");
                    // Example: six characteristics on API 18 give a count of 4, so with setIndex
                    // starting at 1 only indexes 1 to 3 are tried.
                    characteristicCount = 4;
                }
                // Starts at setIndex as set by resetState; later steps run from onDescriptorWrite
                // or from setCharacteristicAt itself.
                setCharacteristicAt(setIndex);
                return;
            } else {
                logger.debug("not an invalid uuid");
            }
        }
    }
    
    /**
     * Must run before each setup chain, since the chain and onDescriptorWrite read these counters.
     */
    private void resetState(){
        // notification setup starts at the second characteristic
        setIndex = 1;
        descriptorSuccessCount = 0;
        characteristicCount = 0;
        characteristics.clear();
    }
    
    /**
     * Tries one index and, when no descriptor write was started, moves on at once; does nothing
     * when index is at or beyond characteristicCount. Example: count 3, index 1 outside
     * notifyUuids leads straight to index 2, and if that also starts no write, setup finishes.
     */
    private void setCharacteristicAt(int index) {
        logger.debug("characterTotalCount:{}, curr set count:{}", characteristicCount, index);
        if (index < characteristicCount) {
            if (!enableNotification(characteristics.get(index), true)) {
                // No descriptor callback follows, so the chain moves on from here.
                setIndex = index + 1;
                if (setIndex < characteristicCount) {
                    setCharacteristicAt(setIndex);
                } else {
                    finishCharacteristicSetup();
                }
            }
        }
    }

    /**
     * Ready needs at least one successful descriptor write; otherwise the link is torn down
     * through disconnect and the listener hears onDisconnected.
     */
    private void finishCharacteristicSetup() {
        logger.info("set character finish");
        if (descriptorSuccessCount <= 0) {
            logger.error("None descriptor Write SUCCESS!!!");
            disconnect();
            return;
        }
        // The ready state is set only once notification setup has finished, so sendCommand
        // refuses every write until then.
        connectionState = STATE_CHARACTERISTIC_READY;
        if (connectionListener != null) {
            connectionListener.onNotificationsReady();
        }
    }

    /**
     * Returns true only when a descriptor write was started, which means onDescriptorWrite will
     * continue the chain; a characteristic outside notifyUuids is skipped with false. isEnable
     * goes only to setCharacteristicNotification; the descriptor always gets
     * ENABLE_NOTIFICATION_VALUE.
     */
    private boolean enableNotification(BluetoothGattCharacteristic characteristic, boolean isEnable) {
        logger.debug("setNotificationCharacteristic...");

        boolean descriptorWritten = false;

        UUID uuid = characteristic.getUuid();
        if (notifyUuids.contains(uuid)) {
            logger.debug("setNotificationCharacteristic uuid:" + uuid);
            /**必须先调用setCharacteristicNotification,再去写Descriptor;*/
            boolean notificationSet =
                    bluetoothGatt.setCharacteristicNotification(
                            characteristic, isEnable);
            // A failure here is only logged; the descriptor write is still attempted.
            if (!notificationSet) {
                logger.warn("setCharacteristicNotification[{}] failed!!!",
                                uuid);
            }

            logger.info("writeDescriptor for characteristic[{}]", uuid);
            // descriptorUuid is parsed on every call; UUID.fromString throws
            // IllegalArgumentException for a malformed string.
            BluetoothGattDescriptor descriptor =
                    characteristic.getDescriptor(UUID.fromString(descriptorUuid));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            descriptorWritten = bluetoothGatt.writeDescriptor(descriptor);

            if (!descriptorWritten) {
                logger.warn(
                        "writeDescriptor for Character[{}] failed!!!",
                        uuid);
            }
        } else {
            logger.warn("unSupport uuid[{}], do not writeDescriptor!", uuid);
        }
        
        return descriptorWritten;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * Leaves deviceMac unchanged.
     */
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * A null MAC clears the device; otherwise it is resolved through the default adapter, whose
     * getRemoteDevice throws IllegalArgumentException for an invalid address.
     */
    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
        if (this.deviceMac == null) {
            this.bluetoothDevice = null;
        } else {
            this.bluetoothDevice =
                    BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.deviceMac);
        }
    }

    /**
     * Always sets the state to disconnected, even with no gatt open; closing and clearing happen
     * under LOCK, so a second release sees null and closes nothing.
     */
    private void releaseGatt() {
        synchronized (LOCK) {
            connectionState = STATE_DISCONNECTED;
            if (bluetoothGatt != null) {
                closeGatt(bluetoothGatt);
                bluetoothGatt = null;
            }
        }
    }

    /**
     * Closing goes through GattManager.close; any exception is logged and swallowed, so
     * releaseGatt still clears the field afterward.
     */
    private void closeGatt(final BluetoothGatt gatt) {
        synchronized (LOCK) {
            if (gatt == null) {
                logger.warn("gatt empty no need close!");
                return;
            }

            logger.info("gatt[{}] close!", gatt.hashCode());
            try {
                gattManager.close(gatt);
            } catch (Exception e) {
                logger.error("gatt close exp!", e);
            }
        }
    }

    public ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public String getDescriptorUuid() {
        return descriptorUuid;
    }

    public void setDescriptorUuid(String descriptorUuid) {
        this.descriptorUuid = descriptorUuid;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getWriteUuid() {
        return writeUuid;
    }

    public void setWriteUuid(UUID writeUuid) {
        this.writeUuid = writeUuid;
    }

    public HashSet<UUID> getNotifyUuids() {
        return notifyUuids;
    }

    public void setNotifyUuids(HashSet<UUID> notifyUuids) {
        this.notifyUuids = notifyUuids;
    }

    /**
     * Returns the internal value 0 to 3: disconnected, connecting, connected, or notifications
     * ready.
     */
    @Override 
    public int getConnectionState() {
        return connectionState;
    }

    
}
