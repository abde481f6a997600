/*
 * Keeps the connected Bluetooth device in step with the phone. A lazily created singleton listens
 * on the default EventBus for system events and sends time and language commands.
 * syncDeviceInfoAfterConnect pushes time, language, name, step target, alarms, notification
 * switches, sedentary reminder and the user's body data, in that order. Each step is gated on the
 * DeviceInfo from DeviceManager: upgraded devices use their feature flags, others use fixed rules
 * and a firmware version check. updateDeviceVersion stores reported version strings in
 * DeviceRepository, flags which ones changed and posts a DeviceInfoUpdateEvent.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.ble.device.cmd.BtCallback;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.AlarmCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.CommandResult;
import com.garbebex.sharkey.ble.device.cmd.impl.DeviceNameCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.LanguageCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.SedentaryRemindCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.SportInfoSyncCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.StepTargetCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.TimeSyncCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.setting.IntervalCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.setting.ModeSwitchCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.setting.SwitchSettingCommand;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.event.device.DeviceInfoUpdateEvent;
import com.garbebex.sharkey.event.system.ConnectEvent;
import com.garbebex.sharkey.event.system.SystemEvent;
import com.garbebex.sharkey.event.system.TimeChangedEvent;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.utils.WeatherHelper;
import com.garbebex.sharkey.mvp.biz.impl.AlarmBizImpl;
import com.garbebex.sharkey.mvp.biz.impl.ConfigBizImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.common.SedentaryBean;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceInfoPresenter extends BasePresenter {

    private final static Logger logger = LoggerFactory.getLogger(DeviceInfoPresenter.class.getSimpleName());
    private static DeviceInfoPresenter instance;
    /**
     * The first call both creates the instance and registers it with EventBus, so system events
     * reach onEventAsync only after some code has called getInstance once.
     */
    public static DeviceInfoPresenter getInstance() {
        if (instance == null) {
            instance = new DeviceInfoPresenter();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }
    private DeviceInfoPresenter() {
    }



    /**
     * EventBus runs onEventAsync handlers on a background thread, not the poster's.
     * TimeChangedEvent resends the time; ConnectEvent refreshes the activity stack and then sends
     * the language. Any other SystemEvent is only logged.
     */
    public void onEventAsync(final SystemEvent systemEvent) {
        logger.debug("DeviceInfoManagePresenter get systemEvent: {}", systemEvent.getClass().getSimpleName());
        if (systemEvent instanceof TimeChangedEvent) {
            syncDeviceTime();
        } else if (systemEvent instanceof ConnectEvent) {
            refreshMainApp();
            syncDeviceLanguage();
        }

    }


    private void refreshMainApp() {
        // Posted through uiExecutor instead of running on the EventBus background thread that
        // delivered the event.
        uiExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ActivityStack.getInstance().refresh();
            }
        });
    }

    /**
     * // 同步系统时间到设备
     */
    private void syncDeviceTime() {
        TimeSyncCommand timeSyncCmd = new TimeSyncCommand();
        // Uses the callback form of send instead of sendSync. The callback logs success without
        // looking at the response it receives.
        timeSyncCmd.send(new BtCallback() {
            @Override
            public void onResponse(BtResponse arg0) {
                logger.debug("change device time success!");
            }
        });
    }

    /**同步手机的语言到设备去
     */
    private void syncDeviceLanguage() {
        // 支持修改设备语言功能的设备，把手机系统的语言同步到设备
        DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
        if (null != deviceInfo && deviceInfo.getFeatures().supportsLanguageChange()) {
            // Skipped when no device is current or it lacks language change support. Otherwise
            // LANGUAGE_LOCAL is sent when AppContext.isLocalLanguage() is true, and
            // LANGUAGE_DEFAULT in every other case.
            byte languageId = LanguageCommand.LANGUAGE_DEFAULT;
            if (AppContext.isLocalLanguage()) {
                languageId = LanguageCommand.LANGUAGE_LOCAL;
            }
            LanguageCommand languageCmd = new LanguageCommand(languageId);
            languageCmd.send(new BtCallback() {

                @Override
                public void onResponse(BtResponse arg0) {
                    logger.debug("change device language success!");
                }
            });
        }
    }

    /**
     * 连接后同步设备信息
     */
    public void syncDeviceInfoAfterConnect() {
        logger.debug("change device info after connect!");

        // Read once here and passed to syncReminderSettings. syncSedentaryRemind and syncSportInfo
        // each re-read DeviceManager.getCurrentDevice themselves.
        DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
        if (null == deviceInfo) {
            return;
        }
        
        // Upgraded devices skip the time command here. Others get TimeSyncCommand through
        // sendSync, and its result is not checked.
        if (deviceInfo.isUpgradedDevice()) {
            logger.debug("UP DEV NO NEED TO change time info after connect");
        } else{
            TimeSyncCommand timeSyncCmd = new TimeSyncCommand();
            timeSyncCmd.sendSync();
            logger.debug("change time info after connect");
        }

        // 设备语言同步
        syncDeviceLanguage();

        // The name is sent only when name sync isn't disabled, the stored name is non-null and
        // non-empty, and renaming is supported. A null or empty name sends nothing and logs
        // nothing.
        if (!deviceInfo.getFeatures().isNameSyncDisabled()) {
            String deviceName = deviceInfo.getDeviceName();
            if (!(null == deviceName || deviceName.length() == 0)) {
                // 设备昵称同步
                if (deviceInfo.getFeatures().supportsRename()) {
                    DeviceNameCommand nameCmd = new DeviceNameCommand(deviceName);
                    nameCmd.sendSync();
                    logger.debug("change deviceName info after connect");
                } else {
                    logger.debug("ReName not Support deviceName no need change");
                }
            }
        }
        // Step target, alarms and switch settings go first, then the sedentary reminder, then
        // sport info. Of all the sends in this method, only the sedentary command's CommandResult
        // is read, and only for logging.
        syncReminderSettings(deviceInfo);
        logger.debug("change device info after connect  finish");
        syncSedentaryRemind();
        /*与运动用户信息同步*/
        syncSportInfo();
        
        // The weather lookup is started only for device type 8.
        if(deviceInfo.getDeviceType() == 8){
            WeatherHelper.locateAndQueryWeather();
        }
    }
    
    /**久坐提醒相关的信息设置给久坐提醒*/
    private void syncSedentaryRemind(){
        DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
        if (deviceInfo == null) {
            return;
        }
        
         boolean sedentaryRemindSupport = false;
         
         // Upgraded devices need only the feature flag. Others also need AppContext.checkVersion
         // to accept the firmware version against the fixed version string; syncSportInfo applies
         // the same rule with its own flag.
         if(deviceInfo.isUpgradedDevice()){
             sedentaryRemindSupport = !deviceInfo.getFeatures().isSedentaryRemindDisabled();
         }else{
             sedentaryRemindSupport = !deviceInfo.getFeatures().isSedentaryRemindDisabled() && AppContext.checkVersion(deviceInfo.getFirmwareVersion(), "1.83.99999999");
         }
        
         if(!sedentaryRemindSupport){
             logger.debug("device not supoort sedentary remind!!");
         }else{
             // These hard-coded values only form the input bean. The bean returned by
             // ConfigBizImpl.map supplies every field the command sends, so the defaults reach the
             // device only as far as map keeps them.
             boolean switchOn = false;
             int timeInterval = 30;
             String startTime = "0900";
             String endTime = "1800";
             String repeat = "31111111";
             SedentaryBean bean = new SedentaryBean(switchOn, timeInterval, startTime, endTime, repeat);
             ConfigBizImpl config = new ConfigBizImpl();
             bean = config.map(bean);
             SedentaryRemindCommand command = new SedentaryRemindCommand(
                     false,
                     bean.getSwitchOn(),bean.getInterval(),
                     bean.getStartTime(),bean.getEndTime(),bean.getRepeat());
             CommandResult result = command.sendSync(); 
             // A null result is handled like a failed one; in both cases only a log line follows,
             // with no retry.
             if(result == null || !result.isSuccess()){
                 logger.debug("changeSedentaryremindToDevice fail");
             }else{
                 logger.debug("changeSedentaryremindToDevice succ");
             }
         }
    }       
       
    /**通知设备我的运动信息*/
    private void syncSportInfo(){
        DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
        if (deviceInfo == null) {
            return;
        }
        
        boolean support = false;
        if(deviceInfo.isUpgradedDevice()){
            support = deviceInfo.getFeatures().supportsSportInfoSync();
        }else{
            support = deviceInfo.getFeatures().supportsSportInfoSync() && AppContext.checkVersion(deviceInfo.getFirmwareVersion(), "1.83.99999999"); 
        }
        
        logger.debug("device support sportInfoSync ? - >"+support);
        if(support){
            UserSportsInfoRepository userSportsInfoRepository = new UserSportsInfoRepository();
            // Keyed by UserManager.getUserId(). Without a stored entity no command is sent and the
            // finish log is skipped.
            AccountEntity entity = userSportsInfoRepository.findByKey(UserManager.getUserId());
            if (entity != null) {
                SportInfoSyncCommand command = new SportInfoSyncCommand(
                        entity.getHeight(), entity.getWeight(),
                        entity.getSex(), entity.getBirthday());
                command.sendSync();
                logger.debug("changeUserSportsInfoSynToDevice finish!!");
            }
        }
    }
  
    
    /***
     * 设备连接之后给设备同步目标步数、闹钟、手机通知开关信息
     */
    private void syncReminderSettings(DeviceInfo deviceInfo) {
        boolean stepTargetSupport = false;
        // Non-upgraded devices always get the step target; upgraded ones get it only when
        // supportsStepTarget is set.
        if(deviceInfo.isUpgradedDevice()){
            stepTargetSupport = deviceInfo.getFeatures().supportsStepTarget();
        }else{
            stepTargetSupport = true;
        }
         
        if (!stepTargetSupport){
            logger.debug("no need change stepTarget info after connect");
        } else {
            // This default is used when no entity exists or goalSteps is null or empty. For
            // example, goalSteps "8000" sends StepTargetCommand(8000), while "" sends 10000.
            int stepTarget = 10000;
            // 通知设备最新目标步数
            UserSportsInfoRepository repository = new UserSportsInfoRepository();
            AccountEntity entity = repository.findByKey(UserManager.getUserId());
            if (null != entity) {
                String targetText = entity.getGoalSteps();
                if (targetText != null && targetText.length() > 0) {
                    // A goalSteps value that isn't an integer makes parseInt throw
                    // NumberFormatException. Nothing here catches it, so the remaining syncs in
                    // syncDeviceInfoAfterConnect do not run.
                    stepTarget = Integer.parseInt(targetText);
                }
            }
            StepTargetCommand command = new StepTargetCommand(stepTarget);
            command.sendSync();
            logger.debug("change stepTarget info after connect");
        }
        
        // 闹钟同步
        boolean notifyCofigSupport =  deviceInfo.isUpgradedDevice() ? "ALARM_TYPE_APP_CHANGE".equals(deviceInfo.getFeatures().getAlarmType()): deviceInfo.getDeviceType() != 8;
        
        // Upgraded devices take alarms only when their alarm type equals "ALARM_TYPE_APP_CHANGE";
        // a null type gives false, because equals is called on the literal. Other devices take
        // alarms unless their type is 8.
        if(!notifyCofigSupport){
            logger.debug("no need to change alarm info after connect");
        }else{
            // 得到最新的手机闹钟闹钟数据
            byte[] alarmData = new AlarmPresenter(new AlarmBizImpl()).encodeAlarms();
            // 发送闹钟信息到设备
            AlarmCommand command = new AlarmCommand(alarmData);
            command.sendSync();
            logger.debug("change alarm info after connect");
        }

        // These defaults apply unless exactly one Account is stored: notification and call
        // switches off, interval 1000. With zero or several accounts, the defaults are what the
        // type 7 branch sends.
        boolean isOpenNotifi = false;
        boolean isOpenCall = false;
        int interval = 1000;

        List<Account> accounts = new AccountRepository().listAccounts();
        if ( accounts != null && accounts.size() == 1) {
            Account myAccount = accounts.get(0);

            if (myAccount.getNotifySwitch() == 1) {
                isOpenNotifi = true;
            }

            if (myAccount.getCallSwitch() == 1) {
                isOpenCall = true;
            }

            // A positive stored interval is multiplied by 100, so 15 becomes 1500. Zero or a
            // negative value keeps 1000. Only the value 1 turns either switch on.
            if (myAccount.getRemindInterval() > 0) {
                interval = myAccount.getRemindInterval();
                interval = interval * 100;
            }
        }

        byte switchByte = (byte) 0x00;
        byte switchByte2 = (byte) 0x00;

        // Only device type 7 receives these commands. They go in this order: SwitchSettingCommand
        // with the notify byte, ModeSwitchCommand with the call byte, then IntervalCommand. Each
        // byte is 0x80 when on and 0x00 when off. Other types compute the values and send nothing.
        if(7 == deviceInfo.getDeviceType()){
            if (isOpenNotifi){
                switchByte = (byte) 0x80;
            }

            if (isOpenCall){
                switchByte2 = (byte) 0x80;
            }

            //设置手机通知的开关设置和来电提醒开关
            SwitchSettingCommand switchCmd = new SwitchSettingCommand(switchByte);
            switchCmd.sendSync();

            ModeSwitchCommand modeCmd = new ModeSwitchCommand(switchByte2);
            modeCmd.sendSync();

            IntervalCommand intervalCmd = new IntervalCommand(interval);
            intervalCmd.sendSync();
            logger.debug("change B3 switch info after connect");
        }
    }

    /**
     * 更新设备版本
     * @param sn 设备SN
     * @param mac 设备MAC
     * @param firmwareVersion 主软版本
     * @param hardwareVersion 硬件版本
     * @param bootVersion boot版本
     */
    public void updateDeviceVersion(String sn,String mac,String firmwareVersion,String hardwareVersion,String bootVersion){
        DeviceRepository repository = new DeviceRepository();
        // Looks up by SN first and falls back to MAC. A device found only by MAC gets the new SN
        // and its SN-changed flag set to 1. If neither lookup succeeds, the method returns without
        // saving or posting an event.
        Device device = repository.findBySn(sn);
        if (null == device) {
            device = repository.findByMac(mac);
            if(null == device){
                logger.warn("updateDeviceVersion sn mac find fail!");
                return;
            }
            // This check only logs; the device is updated the same way whether its stored MAC is
            // blank or not.
            if(BluetoothUtil.isBlank(device.getMac())){
                logger.info("mac blank need up!");
            }
            logger.info("mac up!");
            device.setSn(sn);
            device.setSnChanged(1);
        }

        String versionText = device.getFirmwareVersion();
        // Each version is replaced only when the incoming value is not blank and differs from the
        // stored one. For example, stored "A" with incoming "B" stores "B" and sets
        // firmwareChanged to 1, while an empty incoming value keeps "A". Flags are only ever set
        // to 1 here.
        if (StringUtils.isNotBlank(firmwareVersion)
                && !StringUtils.equals(firmwareVersion, versionText)) {
            device.setFirmwareVersion(firmwareVersion);
            device.setFirmwareChanged(1);
        }

        versionText = device.getHwVersion();
        if (StringUtils.isNotBlank(hardwareVersion)
                && !StringUtils.equals(hardwareVersion, versionText)) {
            device.setHwVersion(hardwareVersion);
            device.setHardwareChanged(1);
        }

        versionText = device.getBootVersion();
        if (StringUtils.isNotBlank(bootVersion)
                && !StringUtils.equals(bootVersion, versionText)) {
            device.setBootVersion(bootVersion);
            device.setBootChanged(1);
        }

        // Saved and announced on every path that found a device, even when no field changed. The
        // event is built with its no-argument constructor.
        repository.add(device);
        DeviceInfoUpdateEvent event = new DeviceInfoUpdateEvent();
        EventBus.getDefault().post(event);
    }
}
