/*
 * Manages the single app-wide connection to a Sharkey device. Each public operation first checks
 * for an installed DevConnAdapter and delegates to it, with connect and disconnect submitted to
 * the shared executor; without an adapter it drives DeviceManager directly. The blocking
 * operations, connectAndWait and the disconnect-then-reconnect sequence inside toFastMode, start
 * the connect or disconnect on a new thread. They then wait on a BlockingWaiter or a
 * Lock/Condition pair, which the EventBus onEventAsync handlers complete when CommonConnState,
 * FastModeDisconnEvent or FastModeRunningEvent arrives. Results pass between threads through the
 * fields connDone and fastResult, which each wait clears before and after it runs.
 */
package com.garbebex.sharkey.a;

import android.os.Looper;

import com.garbebex.base.task.impl.DelayedTask;
import com.garbebex.sharkey.DevConnAdapter;
import com.garbebex.sharkey.ble.device.DeviceManager;
import com.garbebex.sharkey.ble.device.model.AckWaiter;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.cmd.BleCallbackRegistry;
import com.garbebex.sharkey.ble.device.cmd.ConnWorker;
import com.garbebex.sharkey.ble.device.cmd.impl.QuerySpeedCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.SpeedResult;
import com.garbebex.sharkey.ble.device.conn.state.CommonConnState;
import com.garbebex.sharkey.ble.device.conn.state.DisconnectCmd;
import com.garbebex.sharkey.e.a.FastModeDisconnEvent;
import com.garbebex.sharkey.e.a.FastModeRunningEvent;
import com.garbebex.sharkey.util.BlockingWaiter;
import com.garbebex.sharkey.util.ThreadPools;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sharkey连接管理器.
 *
 */
public class SharkeyConnManager {

    /**
     * 单例构造
     * @return SharkeyConnManager
     */
    public static SharkeyConnManager getInstance() {
        // With the holder idiom the instance is built on the first call. Building it is what
        // starts the ConnWorker thread and registers with EventBus, and class initialisation makes
        // that happen only once.
        return InstanceHolder.INSTANCE;
    }

    private static final Logger logger = LoggerFactory.getLogger(SharkeyConnManager.class.getSimpleName());
    private AckWaiter ackHelper;
    private DeviceManager deviceManager;
    /**
     * When non-null, connect, disconnect, status, current device, fast mode and short-connection
     * business all go to it. It is set through setAdapter, which also swaps the BLE callback
     * handle.
     */
    private DevConnAdapter adapter;

    // 断开连接同步锁
    private final Lock connLock = new ReentrantLock();
    /**
     * Signalled from the FastModeDisconnEvent handler's timer. connDone carries the outcome back
     * to disconnForFastMode, which clears it before and after its wait.
     */
    private final Condition connCond = connLock.newCondition();
    private boolean connDone = false;
    /**
     * The lock is static, so in the path without an adapter only one fast-mode switch runs at a
     * time across all callers.
     */
    private static final Object FAST_MODE_LOCK = new Object();

    // fast切换同步
    private final Lock fastLock = new ReentrantLock();
    /**
     * Signalled by onEventAsync(FastModeRunningEvent). fastResult holds that event's success flag
     * for connDevToFastMode.
     */
    private final Condition fastCond = fastLock.newCondition();
    private boolean fastResult = false;

    // 公共waiter事件
    private final BlockingWaiter commonWaiter = new BlockingWaiter<Boolean>("SharkeyConnCommon");
    /**
     * This is the pool from ThreadPools. Adapter connect/disconnect calls and biz connects are
     * submitted here, so the public methods return without waiting for them.
     */
    private ExecutorService executor;

    /**
     * EventBus finds the onEventAsync methods by name and delivers those events on a background
     * thread, not on the poster's thread.
     */
    private SharkeyConnManager() {
        this.executor = ThreadPools.getExecutor();
        initComm();
        EventBus.getDefault().register(this);
    }

    private void initComm() {
        this.ackHelper = new AckWaiter();
        deviceManager = DeviceManager.getInstance();
        logger.info("sharkeyBLEComm init()...; state is {}", deviceManager.getState().getClass().getSimpleName());
        // ConnWorker is started on a dedicated thread once, from the singleton constructor.
        ConnWorker cw = ConnWorker.getInstance();
        Thread t = new Thread(cw);
        t.start();
    }

    /**
     * 连接Sharkey. 本方法只管发起连接 <br>
     * .
     * @param ble BleDev
     * @return boolean
     */
    public boolean connect(final DeviceInfo ble) {
        // A null biz means that, without an adapter, connectWithBiz calls DeviceManager.connect
        // directly and does not wait.
        return this.connectWithBiz(ble, null);
    }

    /**
     * 连接成功后执行带参数业务，如果当前设备是短连接，则交给adapter执行业务
     * @param task DelayedTask
     * @return boolean
     * @throws Exception 业务失败抛异常
     */
    public boolean execBiz(final DelayedTask task) throws Exception {
        // There are three cases. With no current device it returns false without running the task.
        // A short-connection device hands the task to the adapter, or gets false if none is set.
        // Otherwise the biz runs on the calling thread after the task's delay, and any exception
        // it throws propagates.
        boolean bizResult = false;
        logger.debug("bizAfterConn info:{}", task.toString());
        DeviceInfo bleDev = this.getCurrentDevice();
        if (bleDev == null) {
            logger.info("no SharkeyDevice conn, cannot exeShortConnBiz");
            bizResult = false;
        } else if (bleDev.isShortConn()) {
            // 短连接，交给devConnHelperAdapter处理
            if (this.adapter != null) {
                bizResult = this.adapter.execBiz(task);
            } else {
                logger.error("no devConnHelperAdapter updev!!!");
            }
        } else {
            // 长连接，先等一下再执行。
            if (task.getDelay() > 0) {
                try {
                    // An interrupt is only printed, and the biz still runs.
                    Thread.sleep(task.getDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A null result from the biz counts as false.
            bizResult = Boolean.TRUE.equals(task.getBiz().call());
        }
        return bizResult;
    }

    /**
     * 连接设备并完成带参数biz动作
     * @param dev DeviceInfo
     * @param biz Callable<Boolean>
     * @return boolean
     */
    public boolean connectWithBiz(final DeviceInfo dev, final Callable<Boolean> biz) {
        // The return value only says whether a connection was started. It is false when a status
        // other than 0 is reported and true in every other branch, because the submitted work's
        // own outcome is not passed back.
        boolean needConn = true;
        // Throughout this class a status of 0 means no device is connected.
        if (this.getConnStatus() != 0) {
            logger.error("SharkeyConn connected one device, cannot connect another!");
            needConn = false;
        } else if (this.adapter != null) {
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    adapter.connectWithBiz(dev, biz);
                }
            });
        } else if (biz == null) {
            this.deviceManager.connect(dev);
        } else {
            // Without an adapter the biz runs here, once the link is up.
            this.executor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // connectAndWait blocks this pool thread for up to 40 s, and && runs the biz
                    // only when CommonConnState arrived in time.
                    return connectAndWait(dev) && Boolean.TRUE.equals(biz.call());
                }
            });
        }
        return needConn;
    }

    /**
     * 获取当前device
     * @return BleDev
     */
    public DeviceInfo getCurrentDevice() {
        DeviceInfo dev = null;
        // The adapter's device takes priority. Otherwise this is DeviceManager's active device,
        // which is null when none is active.
        if (this.adapter != null) {
            dev = this.adapter.getDevice();
        } else {
            dev = DeviceManager.getActiveDevice();
            if (dev == null) {
                dev = null;
            }
        }
        return dev;
    }

    /**
     * Unlike disconnect, this ignores the adapter and skips prepareDisconnect, so the
     * leaveFastLink state set by disconnForFastMode is kept for the reconnect.
     */
    private void disconnectInternal() {
        // 如果连接上，那就disconnect
        if (this.getConnStatus() != 0) {
            this.deviceManager.handle(new DisconnectCmd());
        } else {
            logger.info("SharkeyConn disconnect device not connect!No need to disconnect!");
        }
    }

    /**
     * 断开连接. <br>
     */
    public void disconnect() {
        if (this.adapter != null) {
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    adapter.disconnect();
                }
            });
        } else {
            DeviceInfo bleDev = this.getCurrentDevice();
            if (bleDev == null) {
                logger.warn("SharkeyConn disconnectDev No device connect!No need to disconnect!");
            } else {
                // prepareDisconnect runs before the status check, so it runs even when the device
                // reports status 0.
                bleDev.getFastModeHelper().prepareDisconnect();
                if (this.getConnStatus() != 0) {
                    this.deviceManager.handle(new DisconnectCmd());
                } else {
                    logger.info("SharkeyConn disconnectDev device not connect!No need to disconnect!");
                }
            }
        }
    }

    /**
     * get connect seatus
     *
     * @return int
     */
    public int getConnStatus() {
        // The result is 0 when there is no active device and no adapter. toFastMode additionally
        // requires a status of exactly 1.
        int connStatus;
        if (this.adapter != null) {
            logger.debug("devConnHelperAdapter getConnStatus...");
            connStatus = this.adapter.getConnStatus();
        } else {
            logger.debug("origin getConnStatus...");
            DeviceInfo dev = DeviceManager.getActiveDevice();
            if (dev == null) {
                connStatus = 0;
            } else {
                connStatus = dev.getConnStatus();
            }
        }
        return connStatus;
    }

    private boolean querySpeedFast() {
        // A speed type of 0 means fast. A failed query (null result) counts as not fast, so
        // toFastMode goes on to attempt the switch.
        SpeedResult speedRes = new QuerySpeedCmd(QuerySpeedCmd.Type.QUERY_SPEED).execute();
        boolean isFastMode = false;
        if (speedRes == null) {
            logger.warn("querySpeed failed!");
            isFastMode = false;
        } else if (speedRes.getSpeedType() == 0) {
            logger.info("querySpeed fast...!");
            isFastMode = true;
        } else {
            logger.info("querySpeed slow...!");
            isFastMode = false;
        }
        return isFastMode;
    }

    /**
     * 在worker线程中调用,如果当前已经在fast模式, 直接retrun true.
     * @return boolean
     * @param finalFlag boolean
     */
    public boolean toFastMode(boolean finalFlag) {
        // fastReady starts true, so "already fast" and "short connection without fast-mode
        // support" both return true. Only the failure branches below set it false.
        boolean fastReady = true;

        // 先查询速度模式
        boolean isFastNow = querySpeedFast();
        if (isFastNow) {
            logger.info("no need toFastMode, fast mode now!");
        } else {
            logger.info("start toFastMode...");

            if (this.adapter != null) {
                fastReady = this.adapter.toFastMode(finalFlag);
            } else {
                synchronized (FAST_MODE_LOCK) {
                    // Checked inside the lock because the switch can block for up to 6 s plus 30 s
                    // waiting for events. A call from the main thread gets an
                    // IllegalStateException instead.
                    long threadId = Thread.currentThread().getId();
                    long uiId = Looper.getMainLooper().getThread().getId();
                    if (threadId == uiId) {
                        throw new IllegalStateException("cannot to fast mode in ui thread!");
                    }
                    final DeviceInfo bleDevice = getCurrentDevice();
                    if (bleDevice == null) {
                        logger.warn("cannot toFastMode for device empty status!");
                        fastReady = false;
                    } else if (bleDevice.isShortConn() && !bleDevice.getFeatures().supportsFastMode()) {
                        logger.info("up shortConn, no need turn to fast!");
                    } else if (this.getConnStatus() != 1) {
                        logger.warn("cannot toFastMode for not CONNECTED status!");
                        fastReady = false;
                    } else {
                        try {
                            // beginFastSwitch and endFastSwitch bracket the disconnect and
                            // reconnect, and the finally block makes endFastSwitch run even when a
                            // step throws.
                            this.deviceManager.beginFastSwitch();

                            // 先断开
                            if (!disconnForFastMode(bleDevice)) {
                                logger.warn("to Fast mode fail for disconn error, change to Normal mode!");
                                // 补救
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Recovery runs on its own thread: it clears the fast-mode
                                        // state and reconnects normally, while this call returns
                                        // false without waiting for it.
                                        bleDevice.getFastModeHelper().prepareDisconnect();
                                        connect(bleDevice);
                                    }
                                }).start();
                                fastReady = false;
                            } else {
                                logger.debug("connDev toFastMode start...");
                                // finalFlag, passed through, selects enterFastLink or
                                // leaveFastLink before the reconnect.
                                if (connDevToFastMode(bleDevice, finalFlag)) {
                                    logger.info("connDev toFastMode succ!");
                                } else {
                                    logger.warn("connDev toFastMode failed!");
                                    fastReady = false;
                                }
                            }
                        } finally {
                            this.deviceManager.endFastSwitch();
                        }
                    }
                }
            }
        }
        return fastReady;
    }

    /**
     * 阻塞调用,本方法需要在worker线程执行
     * @param dev BleDev
     * @return boolean
     */
    public boolean connectAndWait(final DeviceInfo dev) {
        boolean connRes = false;
        // a link made by connect alone left its signal: this wait is for this link
        this.commonWaiter.reset(false);
        try {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // 连接设备，连接成功的话，发出PairOkState
                    connect(dev);
                }
            });
            // connect only starts the link, so the outcome arrives later through
            // onEventAsync(CommonConnState) on the shared waiter.
            t.start();

            // 等待连接完成
            this.commonWaiter.await(40000L);
            // This is true only if a CommonConnState set the result within 40 s. A timeout leaves
            // the false set by reset.
            connRes = this.commonWaiter.isSuccess();
        } finally {
            // Clears the result so that a success does not remain set once this wait is over.
            this.commonWaiter.setResult(false);
        }
        return connRes;
    }

    /**
     * 响应连接完成.
     * @param ok CommonConnState
     */
    public void onEventAsync(CommonConnState ok) {
        logger.debug("PairOkState got!");
        // Every CommonConnState completes the waiter whether or not connectAndWait is waiting. A
        // stale signal is discarded by the reset at the start of the next wait.
        this.commonWaiter.setResult(true);
        this.commonWaiter.signal();
    }

    // / *******fast mode********////

    // 连接到Fast模式
    private boolean connDevToFastMode(final DeviceInfo device, boolean finalFlag) {
        // Cleared before the connect starts, so only a FastModeRunningEvent that arrives during
        // this call can make it true.
        this.fastResult = false;
        if (finalFlag) {
            device.getFastModeHelper().enterFastLink();
        } else {
            device.getFastModeHelper().leaveFastLink();
        }
        try {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    connect(device);
                }
            });
            t.start();

            // 等待连接完成
            awaitCondition(fastLock, fastCond, 30000L);
            // A 30 s timeout or an interrupt leaves fastResult false. An event delivered before
            // the wait starts is not kept by the condition, but the value it wrote to fastResult
            // is still read here.
            if (this.fastResult) {
                logger.info("connDevForFast  succ!");
            } else {
                logger.warn("connDevForFast  fail!");
            }
            return this.fastResult;
        } finally {
            this.fastResult = false;
        }
    }

    /**
     * 切换FastMode执行
     * @param event {@link FastModeRunningEvent}
     */
    public void onEventAsync(FastModeRunningEvent event) {
        logger.debug("FastModeRunning got!");
        // The result is written before signalling, so the woken waiter reads the new value.
        this.fastResult = event.isSuccess();
        signalCondition(this.fastLock, this.fastCond);
    }

    // 断开连接
    private boolean disconnForFastMode(final DeviceInfo dev) {
        // leaveFastLink is set here, and disconnectInternal does not clear it with
        // prepareDisconnect, so the helper state survives into connDevToFastMode.
        this.connDone = false;
        // 设置准备断开
        dev.getFastModeHelper().leaveFastLink();

        try {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    logger.debug("start disconn for fastmode...");
                    try {
                        // Delays the disconnect by 100 ms after this thread starts, while the
                        // caller goes on to awaitCondition.
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    disconnectInternal();
                }
            });
            t.start();

            logger.debug("waitting for disconn res...");
            // 等待断开结果
            awaitCondition(this.connLock, this.connCond, 6000L);
            // This is true only if the FastModeDisconnEvent timer set connDone before the 6 s wait
            // ended. Because the timer adds one second, the disconnect event must arrive within
            // about 5 s.
            return this.connDone;
        } finally {
            this.connDone = false;
        }
    }

    /**
     * 响应断开事件
     */
    public void onEventAsync(FastModeDisconnEvent event) {
        logger.debug("FastModeDisconn got!");
        // Success is signalled one second after the event, using a one-off Timer that cancels
        // itself once its task has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 通知断开连接操作完成
                logger.debug("signal FastMode Disconn succ!");
                connDone = true;
                signalCondition(connLock, connCond);
                timer.cancel();
            }
        }, 1000L);
    }

    /**
     * Condition.signalAll must be called while holding the lock the condition came from. It wakes
     * only threads that are already waiting.
     */
    private void signalCondition(Lock lock, Condition cond) {
        lock.lock();
        try {
            cond.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns after a signal, a timeout, a spurious wakeup or an interrupt without saying which,
     * so callers read their result field instead. An interrupt is logged, and the thread's
     * interrupt flag stays cleared.
     */
    private void awaitCondition(Lock lock, Condition cond, long time) {
        lock.lock();
        try {
            cond.await(time, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            logger.error("lockIt InterruptedException", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 获取adapter对象
     * @return DevConnAdapter
     */
    public DevConnAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * 设置自定义的连接适配器
     * @param adapter DevConnAdapter
     */
    public void setAdapter(DevConnAdapter adapter) {
        // The BLE callback handle is replaced before the field is assigned. Passing null clears
        // both and returns control to DeviceManager.
        if (adapter != null) {
            BleCallbackRegistry.setHandle(adapter.getBleHandle());
        } else {
            BleCallbackRegistry.setHandle(null);
        }
        this.adapter = adapter;
    }

    /**
     * Lazily holds the singleton; the JVM initialises this class only on the first getInstance
     * call.
     */
    private static final class InstanceHolder {
        private static final SharkeyConnManager INSTANCE = new SharkeyConnManager();
    }
}
