/*
 * Checks the device battery once an hour and skips a device that has already been reminded today.
 * start schedules run on the shared scheduler, first after five minutes and then every sixty. run
 * asks needsReminder whether the current device qualifies and is still due; if so, it queries the
 * level through the connection manager. reportLowBattery posts an ElecLowEvent and stores the
 * reminder date and status for the device address, which the next needsReminder call reads back.
 * showNotification builds the system notification for the low state.
 */
package com.garbebex.sharkey.mvp.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garbebex.base.task.impl.DelayedTask;
import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryResult;
import com.garbebex.sharkey.confmanager.login.ReminderStatusConf;
import com.garbebex.sharkey.event.device.ElecLowEvent;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ThreadPools;
import com.garbebex.sharkey.util.executor.BackgroundExecutor;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <br>Description: 电池电量低提醒控制器
 * <p>
 * <br>
 */
public class LowBatteryReminder implements Runnable{

    private static final Logger logger = LoggerFactory.getLogger(LowBatteryReminder.class
            .getSimpleName());

    private static final long PERIOD_MINUTES = 60L;

    private static final long INITIAL_DELAY_MINUTES = 5L;

    /**
     * Any level at or below 1 counts as low, including 0 and negative bytes.
     */
    private static final int LOW_BATTERY_LEVEL = 1;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static LowBatteryReminder instance;

    private ScheduledExecutorService scheduler;

    /**
     * Handle of the periodic task; null when nothing is scheduled.
     */
    private ScheduledFuture<?> future;

    public static LowBatteryReminder getInstance() {
        synchronized (LowBatteryReminder.class) {
            if (null == instance) {
                instance = new LowBatteryReminder();
            }
        }
        return instance;
    }
    
    private LowBatteryReminder() {
        this.scheduler = ThreadPools.getScheduledExecutor();
    }

    /**
     * 启动通知
     */
    public void start() {
        // start overwrites future, so stop cancels only the most recent schedule.
        future = scheduler.scheduleAtFixedRate(this, INITIAL_DELAY_MINUTES, PERIOD_MINUTES, TimeUnit.MINUTES);
    }

    /**
     * 停止通知
     */
    public void stop() {
        // Cancels only the periodic task; the executor from ThreadPools stays usable, so a
        // later start() schedules again.
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    @Override
    public void run() {
        logger.debug("start low battery reminder task");
        // needsReminder also sets deviceAddress, which the query below reads, so the two calls
        // must run in this order.
        if (needsReminder()) {
            queryBatteryLevel(deviceAddress);
        }
    }

    /**
     * Static and written only by needsReminder; it holds the address of the last qualifying device
     * checked.
     */
    private static String deviceAddress;

    /**
     * 是否需要提醒
     */
    public static boolean needsReminder() {
        boolean needReminder = false;
        DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
        // With no device, or a model whose isB1 is false, the method returns early and leaves
        // deviceAddress unchanged.
        if (deviceInfo == null) {
            logger.debug("start low battery reminder task,no device ,return");
            return false;
        }else if(!deviceInfo.getDeviceModel().isB1()){
            logger.debug("start low battery reminder task, device type  not  B1,return");
            return false;
        }
        deviceAddress = deviceInfo.getAddress();
        // setBatteryStatus is given the address before init and load, just as reportLowBattery
        // sets it before store.
        ReminderStatusConf conf = new ReminderStatusConf();
        conf.setBatteryStatus(deviceAddress);
        conf.init();
        conf.load();
        Date reminderday = conf.getReminderDate();

        // No stored date means no reminder yet, so one is due.
        if (reminderday == null) {
            needReminder = true;
        } else {
            // 判断上次提醒是否为当天
            if (DateUtils.isSameDay(reminderday, new Date())) {
                // 判断是否提醒过，如果没有提醒需要进行提醒
                if (!"1".equals(conf.getRemindStatus())) {
                    needReminder = true;
                } else {
                    needReminder = false;
                }
            } else {
                // 如果不是当天提醒，需要进行提醒
                needReminder = true;
            }
        }

        return needReminder;
    }

    private void queryBatteryLevel(final String address) {

        // The query leaves the scheduler thread and runs on the background executor.
        BackgroundExecutor.getInstance().post(new Runnable() {
            public void run() {
                try {
                    SharkeyConnManager.getInstance().execBiz(
                            new DelayedTask(new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    // The callable returns null in every case; a null query result
                                    // only logs a warning.
                                    ElecQueryResult result = new ElecQueryCommand().execute();
                                    if (null == result) {
                                        logger.warn("dealLowBattrty get ele lev error!");
                                    } else {
                                        byte batLev = result.getBatteryLevel();
                                        // The level goes to reportLowBattery, which acts only at
                                        // or below the low threshold.
                                        reportLowBattery(address, batLev);
                                    }
                                    return null;
                                }
                            }, 0, 30000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 汇报低电量
     * @param deviceAddress 设备地址
     * @param batLev 电量等级
     */
    public static void reportLowBattery(String deviceAddress, byte batLev) {
        // For example, level 1 posts the event and stores the status, while level 2 stores
        // nothing, so the next hourly run queries again.
        if (LOW_BATTERY_LEVEL >= batLev) {
            logger.debug("elec 电量低");
            EventBus.getDefault().post(new ElecLowEvent());
            ReminderStatusConf conf = new ReminderStatusConf();
            // Status "1" together with today's date makes needsReminder return false until the day
            // changes.
            conf.setRemindStatus("1");
            conf.setBatteryStatus(deviceAddress);
            conf.setReminderCount(batLev);
            conf.setReminderDate(new Date());
            conf.store();
            conf.commit();
        }
    }

    /**
     * 处理电池电量为low等级的information
     * <P>显示低电量提醒
     */
    public void handleBatteryLevel() {
        logger.info("handle batLev...");
        showNotification();
    }

    private void showNotification() {

        Context appContext = AppContext.getContext();
        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence title = appContext.getText(R.string.low_battery_notify_title);
        CharSequence messageText = appContext.getText(R.string.low_battery_notify_content);

        // A tap sends a broadcast with this action string rather than starting an activity.
        Intent notificationIntent = new Intent("sharkey.b1.lowbat");;
        PendingIntent contentIntent = PendingIntent.getBroadcast(appContext, 0, notificationIntent,
                0);
        Notification.Builder builder = new Notification.Builder(appContext);
        builder.setContentTitle(title);
        builder.setContentText(messageText);
        builder.setContentIntent(contentIntent);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setSmallIcon(R.drawable.notify_icon);
        builder.setTicker(appContext.getText(R.string.low_battery_notify_content));
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // With auto-cancel, a tap on the notification also dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Send the notification using the alert ID
        // to recall and update the same notification content.
        notificationManager.notify(1, notification);
    }
}
