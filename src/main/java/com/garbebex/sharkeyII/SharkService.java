/*
 * Long-running background service that links the connected band to the phone. It registers itself
 * and helper objects on EventBus and builds its presenters in onCreate, then reacts to events on
 * background threads. Device requests arriving as DeviceReqEvent are split by command code into
 * SMS reminder, find-phone and alarm-sync handling, while connection events refresh the stored
 * device, check pairing and start version and OTA checks. As the PairCheckView it also exposes
 * callbacks that register receivers and phone and SMS listeners and open screens, toasts and
 * progress notifications. showProgressNotification must run before the update and cancel methods,
 * because it is what sets notificationManager, and onDestroy undoes the registrations and starts
 * the service again.
 */
package com.garbebex.sharkeyII;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.garbebex.ota.core.event.UpOtaFailEvent;
import com.garbebex.sdk.ble.event.RepairEvent;
import com.garbebex.sharkey.ble.cache.DeviceCache;
import com.garbebex.sharkey.ble.device.cmd.BtCallback;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.CommandResult;
import com.garbebex.sharkey.ble.device.cmd.impl.QueryCommand;
import com.garbebex.sharkey.ble.device.cmd.req.SmsRemindCmd;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.db.dao.AlarmDao2;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.db.repository.AlarmRepository;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.event.app.ServiceStartedEvent;
import com.garbebex.sharkey.event.client.BtClientRegEvent;
import com.garbebex.sharkey.event.device.ConnStatusEvent;
import com.garbebex.sharkey.event.device.DeviceEvent;
import com.garbebex.sharkey.event.device.DeviceReqEvent;
import com.garbebex.sharkey.event.device.GetDevVerEvent;
import com.garbebex.sharkey.event.pair.KeyGenErrorEvent;
import com.garbebex.sharkey.event.pair.PairCheckErrorEvent;
import com.garbebex.sharkey.event.service.AlarmCloseEvent;
import com.garbebex.sharkey.event.alarm.AlarmEvent;
import com.garbebex.sharkey.event.service.AlarmUpdateEvent;
import com.garbebex.sharkey.event.device.ElecLowEvent;
import com.garbebex.sharkey.event.download.DownloadEvent;
import com.garbebex.sharkey.event.service.FindPhoneCancelEvent;
import com.garbebex.sharkey.event.service.IncomingCallEvent;
import com.garbebex.sharkey.event.service.NewVersionEvent;
import com.garbebex.sharkey.event.service.ServiceEvent;
import com.garbebex.sharkey.event.service.SmsRemindInfo;
import com.garbebex.sharkey.event.auth.TokenErrorEvent;
import com.garbebex.sharkey.event.ui.RedDotHideEvent;
import com.garbebex.sharkey.event.ui.RedDotShowEvent;
import com.garbebex.sharkey.event.ui.UiEvent;
import com.garbebex.sharkey.main.activity.WatchLookForPhoneActivity;
import com.garbebex.sharkey.main.activity.device.KenGenFailActivity;
import com.garbebex.sharkey.main.activity.device.OTADialActivity;
import com.garbebex.sharkey.main.activity.device.OTAUpdateCheckActivity;
import com.garbebex.sharkey.main.activity.device.OTAUpdateProcessActivity;
import com.garbebex.sharkey.main.activity.device.SafePairActivity;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.broadcast.AlarmBroadcastReceiver;
import com.garbebex.sharkey.main.broadcast.EventTimeUpBroadcastReceiver;
import com.garbebex.sharkey.main.broadcast.SysBroadcastReceiver;
import com.garbebex.sharkey.main.sms.SmsNotifier;
import com.garbebex.sharkey.main.utils.CallUtils;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.impl.AppInitBizImpl;
import com.garbebex.sharkey.mvp.biz.impl.PhoneCallImpl;
import com.garbebex.sharkey.mvp.biz.model.UpdateListener;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.SharkeyDataModel;
import com.garbebex.sharkey.mvp.presenter.CallPresenter;
import com.garbebex.sharkey.mvp.presenter.DeviceInfoPresenter;
import com.garbebex.sharkey.mvp.presenter.KeyErrorPresenter;
import com.garbebex.sharkey.mvp.presenter.RedDotPresenter;
import com.garbebex.sharkey.mvp.sync.BackupHelper;
import com.garbebex.sharkey.mvp.sync.DeviceEventHandler;
import com.garbebex.sharkey.mvp.sync.DeviceVersionPresenter;
import com.garbebex.sharkey.mvp.sync.OtaPresenter;
import com.garbebex.sharkey.mvp.task.LowBatteryReminder;
import com.garbebex.sharkey.mvp.view.pair.PairCheckView;
import com.garbebex.sharkey.net.bean.ota.ResultHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkService extends Service implements PairCheckView {

    private static final Logger logger = LoggerFactory.getLogger(SharkService.class.getSimpleName());

    private CallPresenter callPresenter;

    private DeviceEventHandler deviceEventHandler;

    private TelephonyManager telephonyManager;//电话管理器

    private Notification notification;

    /**
     * Seed for nextNotifyId; the first id handed out is 1702.
     */
    private static int idCounter = 1701;

    private SysBroadcastReceiver sysReceiver;

    private AlarmBroadcastReceiver alarmReceiver;

    private EventTimeUpBroadcastReceiver eventTimeUpReceiver;

    private SmsNotifier smsNotifier;

    private SmsObserver smsObserver;

    private KeyErrorPresenter keyErrorPresenter;

    private OtaPresenter otaPresenter;

    private DeviceVersionPresenter deviceVersionPresenter;
    
    private RedDotPresenter redDotPresenter;

    private NotificationManager notificationManager;

    /**
     * Created together with the service so it can be registered in onCreate and unregistered in
     * onDestroy.
     */
    private SharkeyDataModel dataModel = new SharkeyDataModel();

    private DeviceInfoPresenter deviceInfoPresenter;

    private LowBatteryReminder lowBatteryReminder;

    @Override
    public void onCreate() {
        super.onCreate();
        logger.info("SharkService onCreate");

        // EventBus dispatches to the onEvent methods of each registered object; this service,
        // dataModel and deviceEventHandler are unregistered again in onDestroy.
        EventBus.getDefault().register(this); //注册到碗里，需要处理事件
        EventBus.getDefault().register(dataModel);

        keyErrorPresenter = new KeyErrorPresenter(this, null);
        
        callPresenter = new CallPresenter(new PhoneCallImpl(),this);

        callPresenter.init();

        deviceEventHandler = new DeviceEventHandler();
        EventBus.getDefault().register(deviceEventHandler);

        new BackupHelper().start();
        deviceVersionPresenter = new DeviceVersionPresenter(this);

        redDotPresenter = new RedDotPresenter();

        otaPresenter = new OtaPresenter();
        otaPresenter.start();

        lowBatteryReminder = LowBatteryReminder.getInstance();
        lowBatteryReminder.start();

        
        deviceInfoPresenter = DeviceInfoPresenter.getInstance();

        // Posted as the last step of onCreate, after all registrations and presenter setup above.
        EventBus.getDefault().post(new ServiceStartedEvent());
    }

    @Override
    public void showForeground() {
        showForegroundNotification();
    }


    private void showForegroundNotification() {
        // The notification object is built once and reused by every later call; FLAG_NO_CLEAR
        // keeps the user from swiping it away.
        if (notification == null) {
            notification = new Notification();
            notification.flags = Notification.FLAG_NO_CLEAR;
        }

        // The fixed id 110 means repeated calls from onStartCommand and showForeground repost the
        // same notification rather than adding new ones.
        startForeground(110, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification();
        // If the process is killed, Android restarts the service and redelivers the last intent,
        // which brings it back into the foreground through this method.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; returning null refuses any bind request.
        return null;
    }

    public void onEventAsync(BtClientRegEvent event) {
    }

    public void onEventAsync(DeviceEvent event) {
        // onEventAsync methods run on an EventBus background thread, so database access and device
        // commands are allowed here. Only DeviceReqEvent is handled, and within it command codes 0
        // (SMS reminder), 5 (find phone) and 2 (alarm sync); other codes are ignored.
        if (event instanceof DeviceReqEvent) {  //需要处理的消息,然后转为相应的event去处理
            logger.info("device bt req");
            BtResponse response = ((DeviceReqEvent)event).getResponse();
            if(response.getCmd()==0){ //短信提醒
                logger.info("device sms bt req");
                byte [] value = response.getData();
                // The first data byte is the reminder stage passed to handleSmsRemind; a null or
                // empty payload is ignored.
                if (value != null && value.length > 0) {
                    handleSmsRemind(value[0]);
                }
            }else if(5 == response.getCmd()){ //找手机
                // Flag 1 with first data byte 0 starts the search, and a non-zero byte means the
                // watch stopped it; any other flag is only logged.
                if(1==response.getFlag()){ //开始找手机
                    if(response.getData()[0]==0){
                        // When the app context is not initialised, this request only runs
                        // initialisation and opens no screen.
                        if (AppContext.isNotInit(SharkeyApplication.getInstance())) {
                            new AppInitBizImpl().run(); //程序没初始化，先初始化程序
                        }else{
                            logger.debug("findphone找手机");
                            Intent intent = new Intent(this, WatchLookForPhoneActivity.class);
                            // A service has no activity task of its own, so NEW_TASK is needed to
                            // start an activity from it; with CLEAR_TOP, if a search screen is
                            // already in the task, the activities above it are closed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }else{
                        logger.debug("findphone手表端取消找手机");
                        EventBus.getDefault().post(new FindPhoneCancelEvent());
                    }
                }else{
                    //手机端取消的，不作处理，手表发送的是确认信息
                    logger.debug("findphone手机端取消的，手表发送的确认帧");
                }
            }else if(2==response.getCmd()){//同步手环的闹钟
                SharkeyApplication.appLogger.debug("alarmxxx  接收到设备主动上报的数据");
                byte[] alarmData=response.getData(); //从手表读取到的原始闹钟数据，需要生成数据库的数据格式

                // Stored alarms are matched to watch records in the order listAlarms returns them,
                // so that order decides which record updates which alarm.
                AlarmDao2 alarmDao2 = new AlarmRepository();
                List<Alarm> dataList = alarmDao2.listAlarms();
                // Watch data is 5 bytes per alarm, as AlarmPresenter writes them: index, enabled,
                // hour, minute and repeat. Records map to stored alarms by
                // position, and the loop stops at whichever runs out first. With 12 bytes, records
                // 0 (bytes 0 to 4) and 1 (5 to 9) are applied, while record 2 would need byte 14.
                for(int i=0;i<dataList.size() && alarmData != null && 4+5*i < alarmData.length;i++){
                    Alarm mAlarm = dataList.get(i);
                    mAlarm.setHour(alarmData[2+5*i]);
                    mAlarm.setMinute(alarmData[3+5*i]);
                    mAlarm.setRepeat(alarmData[4+5*i]);
                    mAlarm.setEnabled(alarmData[1+5*i]);
                    alarmDao2.update(mAlarm);
                }
                // Posted even when no record was applied, for example with null data or an empty
                // table, so the alarm screen reloads after every report.
                EventBus.getDefault().post(new AlarmUpdateEvent());
                SharkeyApplication.appLogger.debug("alarmxxx  发送修改闹钟界面Event");
            }
        }
    }

    public void onEventAsync(ServiceEvent event) {
        // Alarm types 1 to 4 all go to scheduleAlarm with the same arguments; any other type is
        // dropped without action.
        if (event instanceof AlarmEvent) {
            logger.debug("eventbus接收到闹钟发过来的通知!");
            int alarmType = ((AlarmEvent) event).getType();//闹钟类型
            long alarmId = ((AlarmEvent) event).getAlarmId();//第几个闹钟数据库里的id
            if (alarmType == 1) {
                callPresenter.scheduleAlarm(alarmType,alarmId);
            } else if (alarmType == 2) {
                callPresenter.scheduleAlarm(alarmType,alarmId);
            } else if (alarmType == 3) {
                callPresenter.scheduleAlarm(alarmType,alarmId);
            }else if (alarmType == 4) {
                callPresenter.scheduleAlarm(alarmType, alarmId);
            }
        } else if (event instanceof AlarmCloseEvent) {
            logger.debug("eventbus接收到广播发来的event");
            int alarmID = ((AlarmCloseEvent) event).getAlarmId();
            logger.debug("更新闹钟数据库,关闭第" + alarmID + "个闹钟");
            callPresenter.onAlarmChanged(alarmID);
        } else if (event instanceof DownloadEvent) {
            DownloadEvent downloadEvent = (DownloadEvent) event;
            String url = downloadEvent.getUrl();
            String newVersion = downloadEvent.getVersion();
            String newMD5 = downloadEvent.getMd5();
            long filesize = downloadEvent.getFileSize();

            callPresenter.downloadApp(url, newMD5, newVersion, null);
        } else if (event instanceof NewVersionEvent) {
            UpdateListener newVersionCheckListener = ((NewVersionEvent) event).getListener();
            // Only stores the listener on callPresenter; no version check is started here.
            callPresenter.setUpdateListener(newVersionCheckListener);
        } else if (event instanceof TokenErrorEvent) { //token错误
            logger.error("token error");
            callPresenter.showTokenError(this);
        }

    }


    public void onEventAsync(ConnStatusEvent event) {

        logger.debug("SharkService get ConnStatusEvent: {}", event.getStatus());
        // Status 1 means connected; every other status is treated as a disconnect.
        if (1 == event.getStatus()) { //连接
            final DeviceInfo device = DeviceManager.getCurrentDevice();
            if (device != null) {
                DeviceRepository deviceRespository = new DeviceRepository();
                // The bind time is refreshed on every connect, before the pairing check, so it is
                // updated even if that check posts an error.
                deviceRespository.refreshBindTime(device.getSn());
                logger.info("CONNECTED Event updateLastConnTimeBySn sn:" + device.getSn());
                // Only pair mode 2 devices already stored in DeviceRepository go through
                // checkPairing, which runs on this event thread before the version work below.
                if (device.getPairMode() == 2 && deviceRespository.findBySn(device.getSn()) != null) {
                    checkPairing(device);
                }

                // Copied into final locals so the anonymous Runnable below can read them.
                final String ver = device.getVer();
                final String sn = device.getSn();
                final String verBt = device.getVerBt();
                final String mac = device.getMac();
                final String verBtPt = device.getVerBtPt();

                logger.debug("ver:{}, verBt:{}, mac:{}, verBtPt:{}", ver, verBt, mac, verBtPt);

                // 连接后更新设备信息
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on its own thread so the version checks below do not wait for it;
                        // any exception is logged and swallowed.
                        try {
                            DeviceInfoPresenter presenter = DeviceInfoPresenter.getInstance();
                            // For a single argument StringUtils.isNoneBlank gives the same result
                            // as isNotBlank, so the update runs when any one of ver, verBt or
                            // verBtPt is non-blank. For example, a blank ver with verBt "1.2" is
                            // enough. syncDeviceInfoAfterConnect runs either way.
                            if (StringUtils.isNotBlank(ver) || StringUtils.isNotBlank(verBt) || StringUtils.isNoneBlank(verBtPt)) {
                                logger.debug("update ver:{}, verBt:{}, mac:{}, verBtPt:{}", ver, verBt, mac, verBtPt);
                                presenter.updateDeviceVersion(sn, mac, ver, verBt, verBtPt);
                            }
                            presenter.syncDeviceInfoAfterConnect();
                        } catch (Exception ex) {
                            logger.error("changeDeviceInfoAfterConnect excp,{}", ex);
                        }
                    }
                }).start();

                //获取手表版本号
                deviceVersionPresenter.checkDeviceVersion(device);
                // checkDeviceVersion runs before checkOtaUpdate, both on this event thread and
                // with the same device.
                deviceVersionPresenter.checkOtaUpdate(device);
            }

        } else { //断开连接

            logger.info("no connect");
            // Disconnect drops the cached device data so none of it carries over into the next
            // connection.
            DeviceCache.clear(); //清空信息

        }
    }

    /**
     * A bound band that pairs safely is asked on each link whether it still knows this phone and
     * made its key (0; 1 it does not know the phone, 2 its key generation failed). A band that
     * shows a pin code is paired again with that code, its serial number.
     */
    private void checkPairing(DeviceInfo device) {
        // Sends a query to the band and reads the first data byte of its answer; a null result or
        // empty data counts as 0, which posts nothing. Example: byte 1 with safe pair type 1 posts
        // RepairEvent with the serial number, while byte 1 with any other type posts
        // PairCheckErrorEvent.
        CommandResult check = new QueryCommand().execute();
        int status = check == null || check.getData().length == 0 ? 0 : check.getData()[0];
        if (status == 2) {
            EventBus.getDefault().post(new KeyGenErrorEvent());
        } else if (status == 1 && device.getSafePairType() == 1) {
            EventBus.getDefault().post(new RepairEvent(device.getSn()));
        } else if (status == 1) {
            EventBus.getDefault().post(new PairCheckErrorEvent());
        }
    }

    public void onEventAsync(GetDevVerEvent event) {
        logger.error("get GetDevVerEvent...");
        deviceVersionPresenter.checkOtaUpdate(event.getDevice());
    }

    public void onEventAsync(UpOtaFailEvent event) {
        logger.error("get UpOtaFailEvent...");
        // The failure is recorded before a new OTA check is made for the same device.
        deviceVersionPresenter.onOtaFail(event.device);
        deviceVersionPresenter.checkOtaUpdate(event.device);
    }

    public void onEventAsync(UiEvent event) {
        // Show events trigger checkPromo and hide events trigger uploadLogs; other UiEvent
        // subtypes are ignored.
        if (event instanceof RedDotShowEvent) {
            redDotPresenter.checkPromo();
        } else if(event instanceof RedDotHideEvent) {
            redDotPresenter.uploadLogs();
        }
    }

    /**
     * 处理短信提醒
     * @param smsRemindCmdStage 短信短信\来电短信提醒命令的阶段-决定发送来电号码还是短信内容
     */
    private void handleSmsRemind(byte smsRemindCmdStage){
        String sendCnt = null;
        DeviceInfo device = DeviceManager.getCurrentDevice();
        int serialNo = -1;
        int total = -1;
        // Stage 2 only calls SmsRemindInfo.remind and sends nothing to the watch; stage 1 sends
        // the caller number and stage 0 the SMS text, and any other stage does nothing.
        if(2 == smsRemindCmdStage){
            SmsRemindInfo.remind();
        } else if(1 == smsRemindCmdStage){
            sendCnt = SmsRemindInfo.getCallNumber();
            serialNo = SmsRemindInfo.getSerialNo();
            // total is a count derived from a zero-based last index; for example, last index 2
            // gives total 3.
            total = SmsRemindInfo.getLastIndex()+1;
            if(device != null){
                logger.info("smsRemindCmd start send to watch");
                // For a band without SMS content support the command is still sent, but with null
                // text, so only the serial number and total go out.
                if(!device.getFeatures().isSmsContentSupport()){
                    sendCnt = null;
                }
                logger.info("smsRemindCmd isSmsContentSupport:" + device.getFeatures().isSmsContentSupport());
                // The response callback is empty, so the outcome of the send is not checked.
                new SmsRemindCmd(serialNo,total,0,sendCnt).send(new BtCallback(){
                    @Override
                    public void onResponse(BtResponse response) {

                    }
                });
            }
        } else if(smsRemindCmdStage == 0){
            sendCnt = SmsRemindInfo.getSmsContent();
            serialNo = SmsRemindInfo.getSerialNo();
            total = SmsRemindInfo.getLastIndex()+1;
            if(device != null){
                logger.info("smsRemindCmd start send to watch");
                if(!device.getFeatures().isSmsContentSupport()){
                    sendCnt = null;
                }
                logger.info("smsRemindCmd isSmsContentSupport:" + device.getFeatures().isSmsContentSupport());
                // Same send as stage 1, apart from the text, which here is the SMS content.
                new SmsRemindCmd(serialNo,total,0,sendCnt).send(new BtCallback(){
                    @Override
                    public void onResponse(BtResponse response) {

                    }
                });
            }
        }
    }

    @Override
    public void registerReceivers() {
        sysReceiver = new SysBroadcastReceiver();
        // Each receiver is kept in a field so unregisterReceivers can remove it later.
        registerReceiver(sysReceiver, sysReceiver.getIntentFilter());

        alarmReceiver = new AlarmBroadcastReceiver();

        registerReceiver(alarmReceiver, alarmReceiver.getIntentFilter());

        eventTimeUpReceiver = new EventTimeUpBroadcastReceiver();
        registerReceiver(eventTimeUpReceiver, eventTimeUpReceiver.getIntentFilter());
    }

    @Override
    public void unregisterReceivers() {
        // The null checks let this run even if registerReceivers never did; the fields are not
        // cleared afterwards.
        if (sysReceiver != null) {
            unregisterReceiver(sysReceiver);
        }
        if (alarmReceiver != null) {
            unregisterReceiver(alarmReceiver);
        }
        if (eventTimeUpReceiver != null) {
            unregisterReceiver(eventTimeUpReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown order: the device state is reset and call handling disabled, then EventBus
        // unregistration runs, the OTA and battery tasks stop, and the phone and SMS listeners are
        // removed.
        DeviceManager.getInstance().reset();
        callPresenter.disable();
        logger.debug("unRegister event===");
        EventBus.getDefault().unregister(deviceEventHandler);
        logger.debug("unRegister syncDataPresenter===");
        EventBus.getDefault().unregister(deviceInfoPresenter);
        logger.debug("unRegister deviceInfoManagePresenter===");
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(dataModel);
        EventBus.getDefault().unregister(keyErrorPresenter);
        otaPresenter.stop();
        lowBatteryReminder.stop();
        if (telephonyManager != null) {
            // LISTEN_NONE detaches phoneStateListener; this is skipped when listenPhoneState never
            // ran.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }

        // After dropping the foreground notification, the service starts itself again with an
        // explicit intent, so a new instance is created after this one is destroyed.
        stopForeground(true);
        Intent mIntent = new Intent();
        mIntent.setClass(this, SharkService.class);
        startService(mIntent);
    }

    /**
     * 注册电话监听器，监听电话状态
     */
    @Override
    public void listenPhoneState() {

        // telephonyManager is only assigned here, and onDestroy uses it to detach the listener.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    /**
     * Observed with descendants included, so a change to any URI under this base triggers the SMS
     * observer.
     */
    public static final String ACTION_SMS_CONTENT = "content://mms-sms";
    /**
     * 监听器接收
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        /**
         * 电话状态发生变化调用
         *
         * @param state          手机状态（0：空闲,1:响铃，2:接听/通话）
         * @param incomingNumber 来电号码
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    logger.debug("call === 挂断");
                    // Idle and off-hook both end incoming-call handling through
                    // callPresenter.disable.
                    callPresenter.disable();
                    break;
                case TelephonyManager.CALL_STATE_RINGING://电话响铃，记录下来电号码，并打开来电提醒的窗口
                    // When CallUtils.isRepeated reports a repeat, the callback returns before any
                    // binding or event.
                    if (CallUtils.isRepeated()) {
                        logger.debug("call === 多余的");
                        return;
                    }

                    logger.debug("call === 来电号码" + incomingNumber);
                    // The number and the TelephonyManager are handed to callPresenter before
                    // IncomingCallEvent is posted.
                    callPresenter.bindDevice(incomingNumber, telephonyManager);
                    EventBus.getDefault().post(new IncomingCallEvent());
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    logger.debug("call === 接听");
                    callPresenter.disable();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void registerSmsObserver() {
        // Unregistering the old observer first keeps repeated calls from leaving several observers
        // active.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; onChange is delivered on that thread.
        smsObserver = new SmsObserver(new Handler());
        getContentResolver().registerContentObserver(Uri.parse(ACTION_SMS_CONTENT), true, smsObserver);
        // The observer's onChange calls smsNotifier, so it relies on this field being set here.
        smsNotifier = new SmsNotifier();
    }

    /**
     * 创建新的id
     */
    public static final synchronized int nextNotifyId() {
        // synchronized makes the increment and the read one step, so concurrent callers get
        // different ids: the first call returns 1702 and the next 1703.
        idCounter = idCounter + 1;
        return idCounter;
    }

    class SmsObserver extends ContentObserver {

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Every change under the observed URI, including the service's own changes, triggers a
            // new-SMS check.
            smsNotifier.checkNewSms();
        }
    }


    /**
     * 为OTA创建一个下载进度通知
     */
    private NotificationCompat.Builder buildProgressNotification(String downloadTitle) {  //自定义下载通知
        // This builder is the shared base for both progress methods; setProgress(0, 0, true) shows
        // an indeterminate bar until a percentage is known.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext());
        builder.setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_launcher); //图标
        CharSequence downloadDoing = getString(R.string.updateApp_doing); //正在下载

        // The title is downloadTitle, a space, then the "doing" string.
        builder.setContentTitle(downloadTitle + ' ' + downloadDoing) //升级标题
                .setContentText(getString(R.string.updateApp_progress)); //展示描述

        builder.setProgress(0, 0, true); //默认进度
        return builder;
    }

    /**
     * 显示一个进度的通知
     */
    @Override
    public void showProgressNotification(int id, String downloadTitle) {
        // notificationManager is fetched here and reused by the update and cancel methods, which
        // throw NullPointerException if called before any show.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = buildProgressNotification(downloadTitle).build();
        // The plain assignment replaces any flags the builder set, and the OR then adds the lights
        // flag.
        n.flags = Notification.FLAG_AUTO_CANCEL; //点击后自动清除
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        notificationManager.notify(id, n); //显示一个通知
    }

    /**
     * 更新进度通知
     */
    @Override
    public void updateProgressNotification(int id, int progress, String downloadTitle) {
        NotificationCompat.Builder builder = buildProgressNotification(downloadTitle);
        // Switches to a determinate bar out of 100; for example, progress 42 fills 42 of 100 and
        // the text ends in "42%". The rebuilt notification does not get the AUTO_CANCEL and lights
        // flags set in showProgressNotification.
        builder.setProgress(100, progress, false);
        builder.setContentText(getString(R.string.updateApp_progress) + progress + '%');
        notificationManager.notify(id, builder.build());
    }

    /**
     * 删除一个固定通知
     */
    @Override
    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    /**
     * 清理所有通知
     */
    @Override
    public void cancelAllNotifications() {
        notificationManager.cancelAll();
    }

    @Override
    public void installApk(File file) {
        StringUtils2.installApk(this, file);

    }




    public void onEventMainThread(ElecLowEvent event) {
        // Delivered on the UI thread because this is an onEventMainThread subscriber.
        lowBatteryReminder.handleBatteryLevel();
    }

    

    @Override
    public void showOtaCheck(ResultHolder.OtaCheckInfo info) {
        // No OTA screen opens without a current device.
        DeviceInfo device = DeviceManager.getCurrentDevice();
        if (device == null) {
            logger.error("OtaCheckEvent start ota, no SharkeyDevice!");
            return;
        }

        // Returns early when a check or upgrade screen is already in ActivityStack, so only one
        // OTA flow is on screen at a time.
        boolean isInCheckStatus = ActivityStack.getInstance().contains(OTAUpdateCheckActivity.class);
        boolean isInUpgradingStatus = ActivityStack.getInstance().contains(OTAUpdateProcessActivity.class);//已打开检查或升级界面时，不再弹出新窗口
        if (isInCheckStatus || isInUpgradingStatus) {
            return;
        }

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The DEV_ keys carry the band's current versions and MAC, and the RESP_ keys carry the
        // offered versions, descriptions, download URLs and binary size.
        intent.putExtra("DEV_VER", device.getVer());
        intent.putExtra("DEV_MAC", device.getMac());
        intent.putExtra("RESP_NEW_VERSION", info.getNewVersion());
        intent.putExtra("RESP_NEW_VERSION_DESC", info.getNewVersionDesc());
        intent.putExtra("RESP_DOWNLOAD_URL", info.getDownloadUrl());

        //手表蓝牙相关内容
        intent.putExtra("DEV_VER_BT", device.getVerBt());
        intent.putExtra("RESP_NEW_VERSION_BT", info.getNewVersionBt());
        intent.putExtra("RESP_NEW_VERSION_DESC_BT", info.getNewVersionDescBt());
        intent.putExtra("RESP_DOWNLOAD_URL_BT", info.getDownloadUrlBt());
        intent.putExtra("RESP_BIN_SIZE", info.getBinSize());

        // Uses an explicit class with NEW_TASK, which is required when starting an activity from a
        // service context.
        intent.setClass(AppContext.getContext(), OTAUpdateCheckActivity.class);
        startActivity(intent);
    }

    @Override
    public void showOtaDial(String deviceVer, String deviceMac, String deviceVerBt) {

        boolean isInCheckStatus = ActivityStack.getInstance().contains(OTAUpdateCheckActivity.class);
        boolean isInUpgradingStatus = ActivityStack.getInstance().contains(OTAUpdateProcessActivity.class);//已打开检查或升级界面时，不再弹出新窗口
        // Unlike showOtaCheck, an already open dial screen also blocks a new one.
        boolean isInDialStatus = ActivityStack.getInstance().contains(OTADialActivity.class);
        if(isInCheckStatus || isInUpgradingStatus || isInDialStatus){
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("deviceVer", deviceVer);
        intent.putExtra("deviceMac", deviceMac);
        intent.putExtra("deviceVerBt", deviceVerBt);
        intent.setClass(AppContext.getContext(), OTADialActivity.class);
        startActivity(intent);

    }

    @Override
    public void showKeyGenFail() {

        // Opens the key generation failure screen only if one is not already in ActivityStack.
        boolean isShowKenGenFail = ActivityStack.getInstance().contains(KenGenFailActivity.class);
        if(isShowKenGenFail){
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(AppContext.getContext(), KenGenFailActivity.class);
        startActivity(intent);
    }

    @Override
    public void showSafePair(String authcode) {

        // Skipped when a SafePairActivity is already open; otherwise authcode is passed under the
        // "authcode" extra.
        boolean isShowSafePairActivity = ActivityStack.getInstance().contains(SafePairActivity.class);
        if(isShowSafePairActivity){
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(AppContext.getContext(), SafePairActivity.class);
        intent.putExtra("authcode", authcode);
        startActivity(intent);


    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }



}
