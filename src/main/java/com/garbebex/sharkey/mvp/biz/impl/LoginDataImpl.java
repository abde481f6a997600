/*
 * Implements the ServerSession login flow. login sends the credentials and, only on result code
 * 0000, saves the returned session id and host through UserManager and runs a user data sync.
 * downloadAfterLogin then runs a fixed sequence of downloads and stops at the first step that
 * reports false: product info, alarms, user profile, event reminders, devices, card records, sport
 * parameters, sleep data, parameter settings and per-device app info. Each step writes server data
 * into local repositories and merges with existing rows where needed. store saves the user id and
 * token, then uploads phone and app details.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.confmanager.login.AccountConf;
import com.garbebex.sharkey.confmanager.login.LastAppVersionConf;
import com.garbebex.sharkey.confmanager.login.LastMobileModelConf;
import com.garbebex.sharkey.confmanager.login.LastMobileOsVersionConf;
import com.garbebex.sharkey.confmanager.login.LastUseIdConf;
import com.garbebex.sharkey.confmanager.login.NationCodeConf;
import com.garbebex.sharkey.confmanager.login.TokenConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.db.api.IDeviceCardInfoRepository;
import com.garbebex.sharkey.db.dao.UpAppDataRepo;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.db.entity.Nation;
import com.garbebex.sharkey.db.entity.SleepData;
import com.garbebex.sharkey.db.entity.SleepDetail;
import com.garbebex.sharkey.db.entity.SleepResult;
import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.AlarmRepository;
import com.garbebex.sharkey.db.repository.DeviceCardInfoRepository;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.repository.EventRepository;
import com.garbebex.sharkey.db.repository.NationRepository;
import com.garbebex.sharkey.db.repository.PedometerRepository;
import com.garbebex.sharkey.db.repository.SleepDataRepository;
import com.garbebex.sharkey.db.repository.SleepDetailRepository;
import com.garbebex.sharkey.db.repository.SleepResultRepository;
import com.garbebex.sharkey.db.repository.UpAppDataRepository;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.event.device.DeviceListChangedEvent;
import com.garbebex.sharkey.event.sync.LoginSuccessEvent;
import com.garbebex.sharkey.event.sync.PedoEvent;
import com.garbebex.sharkey.event.sync.SyncPedoEvent;
import com.garbebex.sharkey.event.sync.UserInfoEvent;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.ServerSession;
import com.garbebex.sharkey.mvp.biz.bloodoxygen.BloodoxygenBiz;
import com.garbebex.sharkey.mvp.biz.gson.AccountJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.AlarmJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.DeviceDetail;
import com.garbebex.sharkey.mvp.biz.gson.EventJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.UpAppDataJson;
import com.garbebex.sharkey.mvp.biz.gson.UpCardApplyInfos;
import com.garbebex.sharkey.mvp.biz.model.IUserManager;
import com.garbebex.sharkey.mvp.biz.model.bean.LoginAccount;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.impl.ProductInfoManager;
import com.garbebex.sharkey.mvp.biz.model.impl.UserDataSync;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.biz.model.impl.sleep.SleepDataAnalyzer;
import com.garbebex.sharkey.mvp.biz.model.impl.sleep.SleepDataFiller;
import com.garbebex.sharkey.net.callback.ResponseCallback;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.LoginRequest;
import com.garbebex.sharkey.net.api.account.LoginResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.account.request.UploadAppInfoRequest;
import com.garbebex.sharkey.net.http.account.request.UserInfoRequest;
import com.garbebex.sharkey.net.http.account.request.UserParamSetRequest;
import com.garbebex.sharkey.net.http.account.response.ParamSet;
import com.garbebex.sharkey.net.http.account.response.UserInfoBody;
import com.garbebex.sharkey.net.http.account.response.UserInfoResponse;
import com.garbebex.sharkey.net.http.account.response.UserParamSetResponse;
import com.garbebex.sharkey.net.http.card.request.CardInfoRequest;
import com.garbebex.sharkey.net.http.card.response.CardInfoBody;
import com.garbebex.sharkey.net.http.device.request.DeviceListRequest;
import com.garbebex.sharkey.net.http.device.response.DeviceListBody;
import com.garbebex.sharkey.net.http.device.response.DeviceListResponse;
import com.garbebex.sharkey.net.http.param.request.EventRequest;
import com.garbebex.sharkey.net.http.param.request.SoftParamRequest;
import com.garbebex.sharkey.net.http.param.response.EventBody;
import com.garbebex.sharkey.net.http.param.response.EventResponse;
import com.garbebex.sharkey.net.http.param.response.SoftParamResponse;
import com.garbebex.sharkey.net.http.sport.request.SleepDataRequest;
import com.garbebex.sharkey.net.http.sport.request.SleepResultRequest;
import com.garbebex.sharkey.net.http.sport.request.SportParamRequest;
import com.garbebex.sharkey.net.http.sport.response.SleepDataBody;
import com.garbebex.sharkey.net.http.sport.response.SleepDataResponse;
import com.garbebex.sharkey.net.http.sport.response.SleepResultBody;
import com.garbebex.sharkey.net.http.sport.response.SleepResultResponse;
import com.garbebex.sharkey.net.http.sport.response.SportParamBody;
import com.garbebex.sharkey.net.http.sport.response.SportParamResponse;
import com.garbebex.sharkey.net.http.upapp.request.UpAppInfoRequest;
import com.garbebex.sharkey.net.http.upapp.response.UpAppInfoResponse;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.TimeProvider;
import com.garbebex.sharkey.util.TimeUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state beyond the static logger and alarm key. Each method creates its own
 * repositories, requests and config readers, so steps share data only through the local database
 * and config stores.
 */
public class LoginDataImpl implements ServerSession {
    private static final Logger logger = LoggerFactory.getLogger(LoginDataImpl.class.getSimpleName());

    /**
     * Marks a soft parameter JSON object as the alarm settings in downloadAlarmSetting. Objects
     * whose last key differs are skipped.
     */
    private static String alarmKey = "alarm";

    @Override
    public LoginResponse login(final String nationCode, final String mobile, final String password, final String captcha) throws Throwable {
        // The request runs before anything is stored. If it throws, the Throwable reaches the
        // caller and the saved account is left as it was.
        LoginResponse response = LoginRequest.request(nationCode, mobile, password, captcha);// 登陆操作
        // Only 0000 leads to saving the account. Any other code returns the response with local
        // state untouched.
        if ("0000".equals(response.getHead().getResultCode())) {
            //直接取得服务器地址，未考虑多服务器情况
            String sessionId = response.getBody().getData().getSessionId();
            String host = response.getBody().getData().getHost();
            LoginAccount accFile = new LoginAccount();
            accFile.setPassword(mobile);

            accFile.setAccount(nationCode);
            accFile.setType(password);
            accFile.setSessionId(sessionId);
            accFile.setHost(host);
            // At this stage loggedIn is saved as false. This method never sets it to true.
            accFile.setLoggedIn(false);
            UserManager userManager = new UserManager();
            userManager.saveAccount(accFile);
            //登录的时候请求USER_DATA
            new UserDataSync().sync();

        }
        return response;
    }

    /**
     * result becomes true only in the final else branch, after every download step has returned
     * true.
     */
    @Override
    public boolean downloadAfterLogin() {
        boolean result = false;
        IUserManager userManager = new UserManager();
        // getMobile reads AccountConf from storage on each call, so needLogin is false for a null
        // or empty stored value.
        String mobile = getMobile();
        boolean needLogin = mobile != null && mobile.length() > 0;

        // Host and user id come from the account that UserManager holds. Every download below
        // authenticates with this userId and that account's password field.
        String hostTmp = UserManager.getCurrentAccount().getHost();
        String userId = UserManager.getCurrentAccount().getUserId();


        // A server change is detected only when the stored mobile is non-empty and differs from the
        // current account's host. onServerChanged runs before any download.
        boolean changeServer = needLogin && !hostTmp.equals(mobile); //changeServer:选择的服务器与本地配置的服务器不一致

        if (changeServer) {
            userManager.onServerChanged();
        }

        String pwd = UserManager.getCurrentAccount().getPassword();

        // The else-if chain runs the downloads in a fixed order and stops at the first false,
        // calling onDownloadFailed once and logging the step. The order matters.
        // downloadDeviceInfo fills the device table that downloadDeviceCardInfo, downloadSleepData
        // and downloadUpAppInfo read. downloadUserInfo stores the user row whose nickname
        // downloadSoftParam reads.
        if (!downloadProductInfo()) {
            userManager.onDownloadFailed();
            logger.error("downloadSharkeyProductInfo fail!!");
        } else if (!downloadAlarmSetting(userId, pwd, needLogin, changeServer)) {
            userManager.onDownloadFailed();
            logger.info("download and save softParam fail!!");
        } else if (!downloadUserInfo(userId, pwd)) {
            userManager.onDownloadFailed();
            logger.info("download and save userInfo fail!!");
        } else if (!downloadEventReminder(userId, pwd)) {
            userManager.onDownloadFailed();
            logger.info("download and save eventInfo fail!!");
        } else if (!downloadDeviceInfo(userId, pwd)) {
            userManager.onDownloadFailed();
            logger.info("download and save deviceInfo fail!!");
        } else if (!downloadDeviceCardInfo(userId, pwd)) {
            userManager.onDownloadFailed();
            logger.info("download and save device cardInfo fail!!");
        } else if (!downloadSoftParam(userId, pwd)) {
            userManager.onDownloadFailed();
            logger.info("download and save user sport info fail!!");
        } else if (!downloadSleepData(userId, pwd)) {
            userManager.onDownloadFailed();
            logger.info("download and save sleep data fail!!");
        } else if (!downloadUserParamSet(userId, pwd)) {
            userManager.onDownloadFailed();
            logger.info("download and save userParamSet data fail!!");
        } else if (!downloadUpAppInfo(userId, pwd)) {
            userManager.onDownloadFailed();
            logger.warn("login downloadUpAppInfo fail!!");
        } else {
            // onDownloadSucceeded runs before any of the events below is posted.
            userManager.onDownloadSucceeded();
            result = true;

            //界面更新
            EventBus.getDefault().post(new LoginSuccessEvent());//表示登录成功
            //通知计步界面更新
            EventBus.getDefault().post(new SyncPedoEvent());
            // None of these events carries data, so subscribers must read back what the downloads
            // just stored.
            EventBus.getDefault().post(new PedoEvent());
            EventBus.getDefault().post(new DeviceListChangedEvent());
            EventBus.getDefault().post(new UserInfoEvent());


            //下载最近10天的血氧数据到本地显示
            new Thread(new Runnable() {
                @Override
                public void run() {

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String today = format.format(new Date());
                    // Both dates use the yyyy-MM-dd format. Both calls get today as the first
                    // argument and the date ten days back as the second.
                    String tenDaysAgo = format.format(DateUtils.addDays(new Date(), -10));
                    //通过网络加载实时血氧数据
                    BloodoxygenBiz bloodoxygenBiz = new BloodoxygenBiz();
                    bloodoxygenBiz.downloadRealtimeData(today, tenDaysAgo);
                    //通过网络加载血氧统计数据
                    bloodoxygenBiz.downloadStatData(today, tenDaysAgo);
                }
            }).start();
        }
        return result;
    }

    /**
     * Fetches app card data for each stored device that carries extra data and saves each card
     * entry keyed by the device serial. result turns false only when a request throws, which also
     * stops the loop. Bad codes, empty payloads and parse errors only skip that device.
     */
    private boolean downloadUpAppInfo(String userId, String pwd) {
        boolean result = true;

        // With no stored devices there is nothing to fetch, and that counts as success.
        List<Device> deviceInfos = new DeviceRepository().findAll();
        if (deviceInfos == null || deviceInfos.isEmpty()) {
            return result;
        }
        UpAppInfoResponse appInfoResponse = null;
        UpAppDataRepo upAppDataRepo = new UpAppDataRepository();
        for (Device deviceInfo : deviceInfos) {
            // Devices with blank extData never get the app info request.
            if (StringUtils.isBlank(deviceInfo.getExtData())) {
                logger.info("[{}]ExtraData null, not up dev, skip downloadUpAppInfo!", deviceInfo.getMac());
                continue;
            }
            try {
                appInfoResponse = UpAppInfoRequest.request(userId, pwd, deviceInfo.getSn());
            } catch (Throwable exp) {
                result = false;
                logger.error("downloadUpAppInfo exp!", exp);
                break;
            }

            UpCardApplyInfos appInfoUpBean = null;
            String appInfoUpJson = null;

            //解析appInfoResponse数据
            String responseCode = appInfoResponse.getHead().getResultCode();

            // Code 0002 skips the device silently. 0000 parses the app info JSON. Any other code
            // leaves the bean null, so the empty-list check below logs the device and skips it.
            if ("0002".equals(responseCode)) {
                continue;
            } else if ("0000".equals(responseCode)) {
                appInfoUpJson = appInfoResponse.getBody().getData().getAppInfo();
                if (!StringUtils.isBlank(appInfoUpJson)) {
                    //appInfoUpJson解析成json对象
                    try {
                        // A Gson parse failure is caught and leaves the bean null, which skips the
                        // device.
                        appInfoUpBean = new Gson().fromJson(appInfoUpJson, UpCardApplyInfos.class);
                    } catch (Exception e) {
                        appInfoUpBean = null;
                        logger.error("appInfoUpJson parse exp!", e);
                    }
                } else {
                    continue;
                }
                if (appInfoUpBean == null) {
                    continue;
                }
            } else {
                appInfoUpBean = null;
            }

            // sers is null when the bean or its list is missing. That case and an empty list both
            // skip the device with a warning that includes the raw JSON.
            List<UpAppDataJson> sers = appInfoUpBean == null ? null : appInfoUpBean.getCardApplyInfos();

            if (sers == null || sers.isEmpty()) {
                logger.warn("appInfoUpJson[{}] from ser error:{}", deviceInfo.getMac(), appInfoUpJson);
                continue;
            }
            for (UpAppDataJson ser : sers) {

                CardInfo info = new CardInfo();
                info.setAppAid(ser.getAppAid());
                info.setStatus(ser.getStatus());

                info.setCode(ser.getMpanId());
                info.setMpan(ser.getMpan());
                info.setAppIcon(ser.getAppIcon());
                info.setName(ser.getAppName());
                info.setAppProviderName(ser.getAppProviderName());

                info.setCardType(ser.getCardType());
                info.setDefaultFlag(ser.getDefCard());

                info.setIssuerName(ser.getIssuerName());
                info.setLastDigits(ser.getLastDigits());
                // Each card row is keyed by the device serial number, and save runs once per
                // entry. A server list of three cards gives three save calls for that device.
                info.setKey(deviceInfo.getSn());
                upAppDataRepo.save(info);

            }
        }

        return result;
    }

    /**
     * Takes userId and pwd as arguments instead of reading them from UserManager's current
     * account.
     */
    public void downloadAfterRegister(String userId, String pwd) {
        logger.info("start..downloadAfterRegister..");
        // The download results are ignored, and UserInfoEvent is posted even if a download failed.
        // The param set, as at login, gives a new account its settings row.
        downloadUserInfo(userId, pwd);
        downloadUserParamSet(userId, pwd);
        EventBus.getDefault().post(new UserInfoEvent());
    }

    private boolean downloadProductInfo() {
        // Product info needs no credentials. If it fails, downloadAfterLogin stops before any user
        // data is fetched.
        return new ProductInfoManager().download();
    }

    /**
     * Any Throwable is caught and reported as false. This includes a NumberFormatException from
     * applyParamSet when a switch field is not numeric.
     */
    private boolean downloadUserParamSet(String userId, String pwd) {
        try {
            UserParamSetResponse reponse = UserParamSetRequest.request(userId, pwd);// 下载用户参数设置
            if ("0000".equals(reponse.getHead().getResultCode())) {
                ParamSet.KeySetting _key = reponse.getBody().getData().getKeySetting();
                ParamSet.AppKeySetting appKey = reponse.getBody().getData().getAppKeySetting();
                ParamSet.UpServerSetting upServer = reponse.getBody().getData().getUpServerSetting();
                // Missing key settings get server-style defaults, which applyParamSet then shifts
                // by one: phone push 0 is stored as 1 and SMS push 1 as 2. Phone delay 0 stays 0.
                if (_key == null) {
                    _key = new ParamSet.KeySetting();
                    _key.setPhonePush("0");
                    _key.setSmsPush("1");
                    _key.setEventPush("0");
                    _key.setPhoneDelay("0");
                }
                // Missing app key settings get defaults the same way: unit 0 is stored as 1, sit
                // remind 1 as 2, and sit target stays 10.
                if (appKey == null) {
                    appKey = new ParamSet.AppKeySetting();
                    appKey.setUnit("0");//单位
                    appKey.setSitRemind("1"); //久坐提醒
                    appKey.setSitTarget("10"); // 久坐目标
                    appKey.setSitInterval("30");
                }

                // Only the first account row is written. When the table has no row, a new Account
                // is filled and inserted instead.
                AccountRepository acrrep = new AccountRepository();
                Account account = acrrep.getFirstAccount();
                if (account != null) {
                    applyParamSet(_key, appKey, upServer, account);
                    acrrep.update(account);
                } else {
                    Account obj = new Account();
                    applyParamSet(_key, appKey, upServer, obj);
                    acrrep.insert(obj);
                }

                return true;
            } else {
                logger.error("downloadUserParamSet is fail");
                return false;
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error("login download userParamSet data error!!", exc);
            return false;
        }
    }

    /**
     * Copies the three setting groups into account and leaves persisting to the caller. Push
     * switches, unit, sit remind and upCloud shift by one from the server's zero-based values.
     * phoneDelay, sitTarget and upTime are stored unshifted.
     */
    private void applyParamSet(ParamSet.KeySetting _key, ParamSet.AppKeySetting appKey, ParamSet.UpServerSetting upServer, Account account) {
        // 首先处理 _key
        // 服务器数据默认0位首位 对应客户端1位为首位 故保存时+1
        if (StringUtils.isBlank(_key.getPhonePush())) {
            // A blank value takes the local default, already shifted: blank phone push gives 1,
            // blank SMS push gives 2.
            account.setPhonePush(1);
        } else {
            // parseInt throws on non-numeric text, which ends the whole parameter download before
            // the account is saved.
            account.setPhonePush(Integer.parseInt(_key.getPhonePush()) + 1);
        }

        if (StringUtils.isBlank(_key.getSmsPush())) {
            account.setSmsPush(2);
        } else {
            account.setSmsPush(Integer.parseInt(_key.getSmsPush()) + 1);
        }

        if (StringUtils.isBlank(_key.getEventPush())) {
            account.setEventPush(1);
        } else {
            account.setEventPush(Integer.parseInt(_key.getEventPush()) + 1);
        }

        if (StringUtils.isBlank(_key.getPhoneDelay())) {
            account.setPhoneDelay(0);
        } else {
            account.setPhoneDelay(Integer.parseInt(_key.getPhoneDelay()));
        }

        // 处理 appKey
        if (StringUtils.isBlank(appKey.getUnit())) {//单位
            account.setUnit(1);
        } else {
            account.setUnit(Integer.parseInt(appKey.getUnit()) + 1);
        }

        if (StringUtils.isBlank(appKey.getSitRemind())) {  //久坐提醒
            account.setSitRemind(2);
        } else {
            account.setSitRemind(Integer.parseInt(appKey.getSitRemind()) + 1);
        }

        // Sit target is the only field checked with isNumeric after trimming. " 15 " gives 15.
        // "abc" and "-5" fall back to 10, because isNumeric rejects a minus sign.
        if (StringUtils.isBlank(appKey.getSitTarget()) || !StringUtils.isNumeric(appKey.getSitTarget().trim())) {   // 久坐目标
            account.setSitTarget(10);
        } else {
            account.setSitTarget(Integer.parseInt(appKey.getSitTarget().trim()));
        }
        //最后处理upServer
        if (upServer != null) {
            if (!StringUtils.isBlank(upServer.getUpCloud())) {//上云
                account.setUpCloud(Integer.valueOf(Integer.parseInt(upServer.getUpCloud()) + 1));
            }

            if (!StringUtils.isBlank(upServer.getUpTime())) {//上云时间
                account.setUpTime(Integer.valueOf(Integer.parseInt(upServer.getUpTime())));
            }

            if (!StringUtils.isBlank(upServer.getStepProgress())) {//上步数进度
                account.setStepProgress(upServer.getStepProgress());
            }

            if (!StringUtils.isBlank(upServer.getSleepProgress())) {//上睡眠进度
                account.setSleepProgress(upServer.getSleepProgress());
            }

            if (!StringUtils.isBlank(upServer.getLastUpTime())) {//上次上传时间
                account.setLastUpTime(upServer.getLastUpTime());
            }
        }
    }

    /**
     * For each stored device it fetches seven days of sleep results and then two days of raw sleep
     * data. A code other than 0000 or 0036 ends the loop with false. 0036 is accepted but stores
     * nothing.
     */
    private boolean downloadSleepData(String userId, String pwd) {
        boolean result = true;
        // 最近一次取得的响应码，决定出错时的返回值
        String responseCode = "";
        try {
            List<Device> deviceInfos = new DeviceRepository().findAll();
            if (deviceInfos == null || deviceInfos.isEmpty()) {
                return result;
            }
            DeviceManager deviceManager = new DeviceManager();
            DeviceInfo deviceInfo;
            // startTime is two days back from new Date(). The results window below starts seven
            // days back from TimeProvider.now() instead. Both end at endTime.
            String startTime = TimeUtils.format(DateUtils.addDays(new Date(), -2), "yyyy-MM-dd");
            String endTime = TimeUtils.format(new Date(), "yyyy-MM-dd");
            SleepDataRepository sdrepo = new SleepDataRepository();
            SleepResultRepository sdrrepo = new SleepResultRepository();
            SleepDetailRepository sddrepo = new SleepDetailRepository();
            // The stored Device is converted only to get the MAC for the requests. The serial
            // number comes from the stored row.
            for (Device deviceInfo2 : deviceInfos) {
                // 获取蓝牙mac地址
                deviceInfo = deviceManager.toDeviceInfo(deviceInfo2);
                String startTime4LastSevenDays = TimeUtils.format(
                        DateUtils.addDays(TimeProvider.now(), -7), "yyyy-MM-dd");
                SleepResultResponse sleepResultResponse = SleepResultRequest.request(deviceInfo.getMac(),
                        deviceInfo2.getSn(), userId, pwd, startTime4LastSevenDays, endTime);
                responseCode = sleepResultResponse.getHead().getResultCode();

                if ("0036".equals(responseCode) || "0000".equals(responseCode)) {
                    List<SleepResultBody.Result> sleeps = null;
                    List<SleepResultBody.Log> log = null;

                    if ("0000".equals(responseCode)) {
                        sleeps = sleepResultResponse.getBody().getData().getResults();
                        log = sleepResultResponse.getBody().getData().getLogs();
                        // Only 0000 stores anything. Its results and logs replace this device's
                        // stored rows in toSleepRecordsAndResults.
                        toSleepRecordsAndResults(sleeps, log, sdrrepo, sddrepo,
                                deviceInfo2.getSn());
                    }
                } else {
                    logger.debug("login download sleep result data fail");
                    result = false;
                    break;
                }
                SleepDataResponse sleepDataResponse = SleepDataRequest.request(deviceInfo.getMac(),
                        deviceInfo2.getSn(), userId, pwd, startTime, endTime);
                responseCode = sleepDataResponse.getHead().getResultCode();
                if ("0036".equals(responseCode)
                        || "0000".equals(responseCode)) {
                    List<SleepDataBody.Record> qos = null;
                    if ("0000".equals(responseCode)) {
                        qos = sleepDataResponse.getBody().getData().getRecords();
                        saveSleepRecords(qos, sdrepo, startTime, endTime,
                                deviceInfo2.getSn());
                    }
                } else {
                    logger.debug("login download sleep original data fail");
                    result = false;
                    break;
                }
            }
        } catch (Exception exc) {
            logger.error("login download sleep data error!!", exc);
            result = false;
        } catch (Throwable e) {
            logger.error("login download sleep data error!!", e);
            result = false;
        }
        // The last code read decides the return. If it was 0000 or 0036, result becomes true even
        // when a later save threw. If the first request threw, responseCode is still empty and
        // false is returned.
        if ("0036".equals(responseCode) || "0000".equals(responseCode)) {
            result = true;
        }
        return result;
    }

    /**
     * Details and results are handled on their own. When a list is non-empty, all stored rows with
     * this serial key are deleted before the insert, so the server list fully replaces the
     * device's rows. A null or empty list leaves existing rows alone.
     */
    private void toSleepRecordsAndResults(List<SleepResultBody.Result> sqs,
                                          List<SleepResultBody.Log> lgs,
                                          SleepResultRepository sdrepo,
                                          SleepDetailRepository sddrepo, String deviceSn) {

        List<SleepDetail> clSql = new ArrayList<SleepDetail>();
        if (lgs != null && lgs.size() > 0) { // 服务器如果返回LOG统一全盖
            // 全盖
            sddrepo.deleteByKey(deviceSn);

            for (SleepResultBody.Log ql : lgs) {
                // A log that fails to parse becomes null and is dropped. The delete has already
                // run, so that entry is no longer stored anywhere locally.
                SleepDetail record = toCalorieRecord(ql, deviceSn);
                if (record != null) {
                    clSql.add(record);
                }
            }
            sddrepo.insertEntities(clSql);
        }

        List<SleepResult> res = new ArrayList<SleepResult>();

        if (sqs != null && sqs.size() > 0) {// 如果为空,不做任何改动,直接进行其他数据同步
            sdrepo.deleteByKey(deviceSn);
            for (SleepResultBody.Result r : sqs) {
                SleepResult record = toSleepResult(r, deviceSn);
                if (record != null) {
                    res.add(record);
                }
            }
            sdrepo.insertEntities(res);
        }
    }

    /**
     * Builds one result, or returns null on any parse failure. For example, deepSleep "120" and
     * lightSleep "200" give duration 320. startTime and timeId both take the seconds of the time
     * string, and date keeps the raw string.
     */
    private SleepResult toSleepResult(SleepResultBody.Result r, String deviceSn) {
        SleepResult re = null;
        try {
            re = new SleepResult();
            re.setKey(deviceSn);
            re.setDeepSleep(Integer.parseInt(r.getDeepSleep()));// 深睡
            re.setLightSleep(Integer.parseInt(r.getLightSleep()));// 浅睡
            re.setDuration(re.getDeepSleep() + re.getLightSleep());
            re.setSyncStatus(2);
            re.setStartTime(TimeUtils.toSeconds(r.getTime()));
            re.setTimeId(re.getStartTime());
            re.setDate(r.getTime());
            re.setInBedDuration(Integer.parseInt(r.getInBedDuration()));//在床时长
        } catch (Exception exc) {
            re = null;
        }
        return re;
    }

    /**
     * Maps a sleep log to a SleepDetail: state comes from the log type and timeId from its time in
     * seconds. Any parse failure yields null.
     */
    private SleepDetail toCalorieRecord(SleepResultBody.Log ql, String deviceSn) {
        SleepDetail re = null;
        try {
            re = new SleepDetail();
            re.setState(Integer.parseInt(ql.getType()));
            re.setKey(deviceSn);
            re.setEnd(Integer.parseInt(ql.getEnd()));
            re.setStart(Integer.parseInt(ql.getStart()));
            re.setSyncStatus(2);
            re.setTimeId(TimeUtils.toSeconds(ql.getTime()));
        } catch (Exception exc) {
            re = null;
        }
        return re;
    }

    /**
     * Sorts the server records by time. If the device has no local rows in the range, it inserts
     * them all. Otherwise it merges each record against the newest local row, then re-reads the
     * range, normalises each row and runs SleepDataAnalyzer on it. Range bounds are seconds from
     * TimeUtils.toSeconds.
     */
    private void saveSleepRecords(List<SleepDataBody.Record> qs, SleepDataRepository sdrepo,
                                  String startTime, String toTime, String deviceSn) throws Exception {

        if (qs == null || qs.size() == 0) {
            return;
        }
        Collections.sort(qs, new SportDataComparator());
        long startInt = TimeUtils.toSeconds(startTime);
        long endInt = TimeUtils.toSeconds(toTime);
        List<SleepData> localSds = sdrepo.findInRange(deviceSn, startInt, endInt);
        if (localSds == null || localSds.size() == 0) {
            // On a first insert only the newest server record is stripped. stripEnd removes every
            // trailing H, so "101HH" becomes "101".
            String maybeEndStr = StringUtils.stripEnd(
                    qs.get(qs.size() - 1).getData(), "H");// 服务器数据去结尾H
            qs.get(qs.size() - 1).setData(maybeEndStr);

            List<SleepData> needToInsert = new ArrayList<SleepData>();
            for (SleepDataBody.Record q : qs) {
                SleepData record = toSleepRecord(q, deviceSn);
                if (record != null) {
                    needToInsert.add(record);
                }
            }
            if (needToInsert.size() > 0) {
                sdrepo.insertEntities(needToInsert);
            }
        } else {
            // lastLocalTime is the timeId of the final row that findInRange returns. Each server
            // record below is compared with it.
            int lastLocalTime = localSds.get(localSds.size() - 1).getTimeId();
            // 判断最后一条是否有变化
            for (SleepDataBody.Record q : qs) {
                int timeAdding = TimeUtils.toSeconds(q.getTime());
                // Newer server records are inserted after their trailing H characters are
                // stripped. A record that fails to convert gives null and is skipped.
                if (timeAdding > lastLocalTime) {
                    q.setData(StringUtils.stripEnd(q.getData(), "H"));
                    SleepData record = toSleepRecord(q, deviceSn);
                    if (record != null) {
                        sdrepo.insert(record);
                    }
                }
                // For an older record, the matching local row takes the server data and state.
                // When no local row exists, the converted record is passed to update rather than
                // insert.
                if (timeAdding < lastLocalTime) {// 若在中间发生,则更新相应数字
                    SleepData sdc = sdrepo.findByKeyAndIndex(
                            deviceSn, timeAdding);
                    if (sdc == null) {
                        sdc = toSleepRecord(q, deviceSn);
                    } else {
                        sdc.setData(q.getData());
                        sdc.setState(Integer.parseInt(q.getStatus()));
                        sdc.setSyncStatus(2);
                    }
                    if (sdc != null) {
                        sdrepo.update(sdc);
                    }
                }
                // On an equal time the local last row only gets sync status 1 and is saved. Its
                // data is not replaced with the server's.
                if (timeAdding == lastLocalTime) {
                    // 需要根据服务器数据,更新结尾状况
                    SleepData last = sdrepo.findByKeyAndIndex(deviceSn,
                            lastLocalTime);
                    last.setSyncStatus(1);
                    sdrepo.save(last);
                }
            }
            List<SleepData> allDataList = sdrepo.findInRange(
                    deviceSn, startInt, endInt);// 取出时间段内所有数据
            List<SleepData> finalList = new ArrayList<SleepData>();
            // The newest row in range is kept with trailing H stripped. Every other row is padded
            // with SleepDataFiller.fill by its shortfall. A state 1 row of 500 characters gets
            // fill(76) to reach 576, and a state 0 row of 2800 gets fill(80) to reach 2880. Other
            // states are not padded.
            SleepData ending = allDataList.get(allDataList.size() - 1);
            ending.setData(StringUtils.stripEnd(ending.getData(), "H"));
            finalList.add(ending);
            allDataList.remove(ending);
            if (allDataList.size() > 0) {
                for (SleepData d : allDataList) {
                    String largeString = d.getData();
                    if (1 == d.getState()) {
                        largeString = largeString
                                + SleepDataFiller.fill(576 - largeString.length());
                    }
                    if (d.getState() == 0) {
                        largeString = largeString
                                + SleepDataFiller.fill(2880 - largeString.length());
                    }
                    d.setData(largeString);
                    finalList.add(d);
                }
            }

            // All rows are written back, then read again, so SleepDataAnalyzer works on the stored
            // versions.
            sdrepo.updateEntities(finalList);
            List<SleepData> allDataList2 = sdrepo.findInRange(deviceSn, startInt, endInt);
            for (SleepData sleepData : allDataList2) {
                SleepDataAnalyzer.analyze(sleepData, sdrepo);
            }
        }

    }

    /**
     * Status and mode must both parse as integers, or the whole record becomes null.
     */
    private SleepData toSleepRecord(SleepDataBody.Record q, String deviceSn) {
        SleepData re = null;
        try {
            re = new SleepData();
            re.setKey(deviceSn);
            re.setData(q.getData());
            re.setState(Integer.parseInt(q.getStatus()));
            re.setSyncStatus(2);
            re.setTimeId(TimeUtils.toSeconds(q.getTime()));
            re.setType(Integer.parseInt(q.getMode()));
        } catch (Exception exc) {
            re = null;
        }
        return re;
    }

    /**
     * True only for null or zero length. Whitespace counts as non-empty, unlike the
     * StringUtils.isBlank checks elsewhere.
     */
    private boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Applies server sport parameters to a new SportInfo on the current account and to the stored
     * AccountEntity for userId. Defaults are birthday 1990, height 170, sex 0, weight 60 and goal
     * 10000. Returns true only when the code was 0000, even if a later step threw.
     */
    private boolean downloadSoftParam(String userId, String pwd) {
        boolean result = false;
        String responseCode = "";
        try {
            SportParamResponse reponse = SportParamRequest.request("0201",
                    "", userId, pwd);
            responseCode = reponse.getHead().getResultCode();
            if ("0000".equals(reponse.getHead().getResultCode())) {
                SportParamBody.Param appKey = reponse.getBody().getData();
                UserRepository urepo = new UserRepository();
                User user = urepo.getFirstUser();
                LoginAccount.SportInfo data = new LoginAccount.SportInfo();
                data.setBirthday(isEmptyString(appKey.getBirthday()) ? "1990"
                        : appKey.getBirthday());
                data.setHeight(isEmptyString(appKey.getHeight()) ? "170"
                        : appKey.getHeight());
                // The nickname comes from the first stored user, which downloadUserInfo wrote
                // earlier in the login chain.
                data.setNickName(user.getNickName());
                data.setSex(isEmptyString(appKey.getSex()) ? "0"
                        : appKey.getSex());
                data.setGoalSteps(isEmptyString(appKey.getGoalSteps()) ? "10000"
                        : appKey.getGoalSteps());
                data.setWeight(isEmptyString(appKey.getWeight()) ? "60"
                        : appKey.getWeight());
                UserManager.getCurrentAccount().setSportInfo(data);
                // 在此设置 用户的前台参数
                UserSportsInfoRepository uirepo = new UserSportsInfoRepository();
                AccountEntity aType = uirepo.findByKey(userId);
                if (aType == null) {
                    aType = new AccountEntity();
                }
                aType.setStepLength(isEmptyString(appKey.getStepLength()) ? ""
                        : appKey.getStepLength());
                aType.setBirthday(isEmptyString(appKey.getBirthday()) ? "1990"
                        : appKey.getBirthday());
                aType.setHeight(isEmptyString(appKey.getHeight()) ? "170"
                        : appKey.getHeight());
                aType.setUserId(userId);
                aType.setSex(isEmptyString(appKey.getSex()) ? "0"
                        : appKey.getSex());
                aType.setWeight(isEmptyString(appKey.getWeight()) ? "60"
                        : appKey.getWeight());
                // A server goal wins. When the server has none, an existing local goal is kept,
                // and only an empty one becomes 10000.
                if (isEmptyString(appKey.getGoalSteps())) {
                    if (isEmptyString(aType.getGoalSteps())) {
                        aType.setGoalSteps("10000");
                    }
                } else {
                    aType.setGoalSteps(appKey.getGoalSteps());
                }

                // This overrides the stepLength set above, so the final value depends only on the
                // server height: an empty height gives stepFromOldVer, any other gives an empty
                // string.
                if (isEmptyString(appKey.getHeight())) {//判断身高是否为空
                    aType.setStepLength("stepFromOldVer");
                } else {
                    aType.setStepLength("");
                }

                uirepo.update(aType);
            } else {
                result = false;
            }
        } catch (Exception exc) {
            logger.error("login download appsoftparam error!!", exc);
        } catch (Throwable e) {
            logger.error("login download appsoftparam error!!", e);
        }
        if ("0000".equals(responseCode)) {
            return true;
        } else {
            return result;
        }
    }

    /**
     * Raw Comparator that casts both arguments to SleepDataBody.Record, so sorting any other type
     * throws ClassCastException. Times compare as strings, so the order is chronological only when
     * all time strings share one fixed-width format.
     */
    class SportDataComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            SleepDataBody.Record user0 = (SleepDataBody.Record) arg0;
            SleepDataBody.Record user1 = (SleepDataBody.Record) arg1;
            return compareByTime(user0, user1);
        }

        public int compareByTime(SleepDataBody.Record user0, SleepDataBody.Record user1) {
            int flag = 0;
            String user0Time = user0.getTime();
            String user1Time = user1.getTime();
            // Maps String.compareTo to 1, -1 or 0, so equal times keep their relative order under
            // Collections.sort.
            if (user0Time.compareTo(user1Time) > 0) {
                flag = 1;
            } else if (user0Time.compareTo(user1Time) < 0) {
                flag = -1;
            }
            return flag;
        }
    }

    /**
     * Syncs the local device table with the server list and keeps a few fields that only exist
     * locally.
     */
    private boolean downloadDeviceInfo(String userId, String pwd) {
        boolean result = true;
        String responseCode = "";
        try {
            DeviceListResponse responser = DeviceListRequest.request(userId, pwd);
            responseCode = responser.getHead().getResultCode();
            // On 0030 the in-memory device list and the device, pedometer and three sleep tables
            // are cleared, and true is returned without reading the body.
            if ("0030".equals(responser.getHead().getResultCode())) {
                clearUserManagerDevices();
                return clearLocalDatabases();
            }

            List<Device> serverDeviceList = new ArrayList<>();
            if ("0000".equals(responser.getHead().getResultCode())) {
                List<DeviceListBody.DeviceRecord> jsons = ((DeviceListBody) responser
                        .getBody()).getRecords();
                for (int i = 0; i < jsons.size(); i++) {
                    DeviceListBody.DeviceRecord record = jsons.get(i);
                    String json = record.getJson();
                    try {
                        // Each record's JSON is parsed on its own. A record is skipped, without
                        // failing the download, when it has no detail, has a blank address, or
                        // throws, including on a non-numeric main flag.
                        DeviceDetail data = new Gson().fromJson(json, DeviceDetail.class);
                        if (data == null) {
                            logger.warn("Ignor DeviceDetail error dev for null!");
                            continue;
                        }
                        if (StringUtils.isBlank(data.getAddress())) {
                            logger.warn("Ignor mac error dev, deviceDetailInfo:{}", json);
                            continue;
                        }

                        Device rd = new Device();
                        rd.setName(data.getName());
                        rd.setMac(data.getAddress());
                        rd.setKind(data.getKind());
                        rd.setSn(data.getSerial_number());
                        rd.setDeviceId(data.getIdentifier());
                        rd.setExtData(data.getExtraData());
                        rd.setUserId(record.getUserId());
                        rd.setBindDate(record.getBindDate());
                        rd.setRemark(record.getRemark());
                        rd.setTimestamp(record.getTimestamp());
                        rd.setRawCustomData(data.getRawCustomData());
                        String mainDeviceString = record.getMainFlag();
                        int mainDevice = Integer.parseInt(mainDeviceString);
                        // Server mainFlag 0 is stored as 1, 1 as 2, and any other number as 0. So
                        // "1" becomes 2 and "5" becomes 0.
                        rd.setMainFlag(mainDevice == 0 ? 1 : mainDevice == 1 ? 2 : 0);
                        serverDeviceList.add(rd);
                    } catch (Exception exc) {
                        logger.error("parser json '" + json + "' error!", exc);
                    }
                }

                System.out.println("deviceList:" + serverDeviceList);

                DeviceRepository devcedrepository = new DeviceRepository();
                List<Device> deviceListLocal = devcedrepository.findAll();

                System.out.println("===========before==========================");
                System.out.println("deviceListLocal:" + deviceListLocal);

                // With no local devices, every server device is added. Otherwise local serials
                // missing from the server list are deleted, matched serials are rewritten from
                // server data, and new serials are added. An empty server list leaves the local
                // devices untouched.
                if ((deviceListLocal == null || deviceListLocal.size() == 0)) {//本地无设备则全部插入；否则合并更新
                    if (serverDeviceList != null && serverDeviceList.size() > 0) {
                        for (int sid = 0; sid < serverDeviceList.size(); sid++) {
                            devcedrepository.add(serverDeviceList.get(sid));
                        }
                    }
                } else {
                    //重复的guid，更新数据库，否则，插入数据库

                    // 以服务器为准，除备注/自定义设备名等可保留，其余均用服务器的
                    if ((serverDeviceList != null) && (serverDeviceList.size() > 0)) {

                        // 删除本地多余的设备
                        for (int i = 0; i < deviceListLocal.size(); i++) {
                            // isExist stays true when no server device has this serial, and only
                            // then is the local device deleted.
                            boolean isExist = true;

                            for (int j = 0; j < serverDeviceList.size(); j++) {
                                if (StringUtils.equals(deviceListLocal.get(i).getSn(), serverDeviceList.get(j).getSn())) {
                                    isExist = false;
                                    break;
                                }
                            }
                            if (isExist) {
                                Device dv = deviceListLocal.get(i);
                                devcedrepository.deleteBySn(dv.getSn());
                            }
                        }

                        // 根据服务器的数据添加/更新设备
                        for (int s = 0; s < serverDeviceList.size(); s++) {
                            boolean isAdd = true;

                            for (int l = 0; l < deviceListLocal.size(); l++) {

                                //若guid相同
                                if (StringUtils.equals(serverDeviceList.get(s).getSn(), deviceListLocal.get(l).getSn())) {

                                    Device sdv = serverDeviceList.get(s);
                                    // The local row is read again by serial. Remark, custom name
                                    // and last sync time carry over only when set locally. The
                                    // local id is copied onto the server object before add.
                                    Device ldv = devcedrepository.findBySn(deviceListLocal.get(l).getSn());

                                    if (StringUtils.isNotBlank(ldv.getRemark())) {
                                        sdv.setRemark(ldv.getRemark());
                                    }
                                    if (StringUtils.isNotBlank(ldv.getCustomName())) {
                                        sdv.setCustomName(ldv.getCustomName());
                                    }
                                    if (ldv.getLastSyncTime() != null) {
                                        sdv.setLastSyncTime(ldv.getLastSyncTime());
                                    }

                                    sdv.setId(ldv.getId());//先把两者都有的一些参数同步下

                                    // Each flag is 2 when the server and local values are equal,
                                    // both null included, and 1 otherwise.
                                    if (StringUtils.equals(sdv.getPedoOne(), ldv.getPedoOne())) {
                                        sdv.setPedoOneFlag(2);
                                    } else {
                                        sdv.setPedoOneFlag(1);
                                    }

                                    if (StringUtils.equals(sdv.getPedoTwo(), ldv.getPedoTwo())) {
                                        sdv.setPedoTwoFlag(2);
                                    } else {
                                        sdv.setPedoTwoFlag(1);
                                    }

                                    if (StringUtils.equals(sdv.getSyncTarget(), ldv.getSyncTarget())) {
                                        sdv.setSyncTargetFlag(Integer.valueOf(2));
                                    } else {
                                        sdv.setSyncTargetFlag(Integer.valueOf(1));
                                    }
                                    devcedrepository.add(sdv);
                                    isAdd = false;
                                    break;
                                }
                            }
                            if (isAdd) {
                                devcedrepository.add(serverDeviceList.get(s));
                            }
                        }

                        List<Device> deviceListLoca = devcedrepository.findAll();
                        System.out.println("===========after==========================");
                        System.out.println("deviceListLoca:" + deviceListLoca);
                    }
                }
            }
        } catch (Throwable exc) {
            logger.error("load device info exp", exc);
        }

        // Only the code decides the return. 0000 or 0030 gives true even if parsing or saving
        // later threw. Other codes and a failed request give false.
        if ("0000".equals(responseCode)
                || "0030".equals(responseCode)) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Inserts only cards whose device serial and aid pair is not stored yet, and leaves existing
     * local records as they are. Errors are logged, and true is returned in every case.
     */
    private boolean downloadDeviceCardInfo(String userId, String pwd) {
        try {
            IDeviceCardInfoRepository cardInfoStore = new DeviceCardInfoRepository();
            List<CardInfoBody.Card> serverCardInfoList = CardInfoRequest.request(userId, pwd);
            if (serverCardInfoList != null && serverCardInfoList.size() > 0) {
                for (int i = 0; i < serverCardInfoList.size(); i++) {
                    CardInfoBody.Card record = serverCardInfoList.get(i);

                    TrafficRecord local = cardInfoStore
                            .findBySnAndAid(record.getDeviceSn(),
                                    record.getAid());
                    if (local != null) {// 本地已有绑定记录,以手机侧为准
                        continue;
                    } else {//本地无此绑定记录
                        DeviceRepository repository = new DeviceRepository();
                        // The city code is looked up from the stored device row, which
                        // downloadDeviceInfo has already refreshed in the login chain.
                        String citykey = repository.getCityCodeBySn(record.getDeviceSn());

                        TrafficRecord cardInfo = new TrafficRecord();
                        cardInfo.setDeviceId(record.getDeviceSn());
                        cardInfo.setCityCode(citykey);
                        cardInfo.setAid(record.getAid());
                        cardInfo.setCardName(record.getCardName());//卡名
                        cardInfo.setBankName(record.getIssuer());//发卡行
                        cardInfo.setCardNo(record.getMpan());//mpan
                        // A status code ending in 00, such as "0100", gives 0. Any other ending,
                        // such as "0101", gives 1.
                        if (record.getStatusCode().endsWith("00")) {
                            cardInfo.setStatus(0);
                        } else {
                            cardInfo.setStatus(1);
                        }

                        cardInfoStore.addCard(cardInfo);
                    }
                }
            }
        } catch (Throwable e) {
            logger.error("login downloadDeviceCardInfo error!!" + e);
            e.printStackTrace();
        }
        return true;
    }


    private void clearUserManagerDevices() {
        DeviceManager.clearDevices();
    }

    /**
     * Deletes every row of the device, pedometer, sleep data, sleep detail and sleep result
     * tables, then returns true. Only an exception from a repository changes that outcome.
     */
    private boolean clearLocalDatabases() {
        DeviceRepository deviceRepository = new DeviceRepository();
        deviceRepository.deleteAll();
        PedometerRepository pedometerRepository = new PedometerRepository();
        pedometerRepository.deleteAll();
        SleepDataRepository sleepDataRepository = new SleepDataRepository();
        sleepDataRepository.deleteAll();
        SleepDetailRepository sleepDetailRepository = new SleepDetailRepository();
        sleepDetailRepository.deleteAll();
        SleepResultRepository sleepResultRepository = new SleepResultRepository();
        sleepResultRepository.deleteAll();
        return true;
    }

    /**
     * Mirrors the server's event reminders locally. 0002, or 0000 with no events, sets sync status
     * 2 on all stored events and adds or removes none. Otherwise all events are inserted when none
     * exist locally, or matched against local keys.
     */
    private boolean downloadEventReminder(String userId, String pwd) {
        boolean result = true;
        String responseCode = "";
        try {
            EventResponse reponse = EventRequest.request("0201",
                    "", userId, pwd);
            responseCode = reponse.getHead().getResultCode();
            if ("0002".equals(reponse.getHead().getResultCode())) {
                new EventRepository().updateSyncStatus(2);
            } else if ("0000".equals(reponse.getHead().getResultCode())) {
                List<EventBody.EventItem> evs = reponse.getBody().getData().getEvents();
                EventRepository erepository = new EventRepository();
                List<Event> eList = erepository.loadAll();
                if (evs == null || evs.size() == 0) {
                    erepository.updateSyncStatus(2);
                    return true;
                }
                if (eList == null || eList.size() == 0) {
                    List<Event> events = new ArrayList<Event>();
                    for (EventBody.EventItem local : evs) {
                        // An event whose JSON fails to parse is logged and left out, and the
                        // others are still inserted.
                        String des = local.getJson();
                        Event event = new Event();
                        try {
                            EventJsonBean ev = new Gson().fromJson(des,
                                    EventJsonBean.class);
                            event.setContent(ev.getContent());
                            event.setDstart(ev.getDstart());
                            event.setRepeatition(ev.getRepeatition());
                            event.setRemindState(ev.getRemindstate());
                            event.setSyncState(2);
                            event.setDeleteFlag(ev.getDeleteflag());
                            event.setKey(local.getId());
                            events.add(event);
                        } catch (Exception exc) {
                            logger.error("parser json '" + des
                                    + "' error!", exc);
                        }
                    }
                    erepository.insertEntities(events);
                    return true;
                }
                List<Event> deletingList = new ArrayList<Event>();
                // Each match removes that server item from evs, so afterwards evs holds only
                // server events with no local counterpart. Local events with an empty key are
                // neither matched nor deleted. For local keys A and B and server ids B and C: A is
                // deleted, B is kept and C is inserted.
                for (Event local : eList) {
                    String localId = local.getKey();
                    if (localId == null || localId.length() <= 0) {
                        continue;
                    }
                    boolean hasItem = false;
                    for (int index = 0; index < evs.size(); index++) {
                        String serverId = evs.get(index).getId();
                        if (localId.equals(serverId)) {
                            hasItem = true;
                            // The inner loop breaks right after the removal, so the shifted
                            // indexes are never read.
                            evs.remove(index);
                            break;
                        }
                    }
                    if (!hasItem) {
                        deletingList.add(local);
                    }
                }
                if (deletingList.size() > 0) {
                    erepository.deleteEntities(deletingList);
                }
                if (evs.size() > 0) {
                    List<Event> addList = new ArrayList<Event>();
                    for (EventBody.EventItem record : evs) {
                        String dest = record.getJson();
                        Event event = new Event();
                        try {
                            EventJsonBean ev = new Gson().fromJson(dest,
                                    EventJsonBean.class);
                            event.setContent(ev.getContent());
                            event.setDstart(ev.getDstart());
                            event.setRepeatition(ev.getRepeatition());
                            event.setRemindState(ev.getRemindstate());
                            event.setSyncState(2);
                            event.setDeleteFlag(ev.getDeleteflag());
                            event.setKey(record.getId());
                            addList.add(event);
                        } catch (Exception exc) {
                            logger.error("parser json '" + dest
                                    + "' error!", exc);
                        }
                    }
                    erepository.insertEntities(addList);
                }
            } else {
                result = false;
            }
        } catch (Exception exc) {
            logger.error("login download event reminder error!!", exc);
            result = false;
        } catch (Throwable e) {
            logger.error("login download event reminder error!!", e);
            result = false;
        }
        // 0000 or 0002 gives true even when the processing threw.
        if ("0000".equals(responseCode) || "0002".equals(responseCode)) {
            return true;
        } else {
            return result;
        }
    }

    /**
     * Updates the first stored user from the server profile, or creates one if none exists. The
     * account field is set to the server userId as well. insertOrReplace handles both cases.
     */
    private boolean downloadUserInfo(String userId, String pwd) {
        boolean result = true;
        String responseCode = "";
        try {
            UserInfoResponse userInfoReponse = UserInfoRequest.request(userId, pwd);
            responseCode = userInfoReponse.getHead().getResultCode();
            if ("0000".equals(userInfoReponse.getHead().getResultCode())) {
                UserInfoBody.Info serUser = userInfoReponse.getBody()
                        .getData();
                UserRepository userReposy = new UserRepository();
                User user = userReposy.getFirstUser();
                if (user == null) {
                    user = new User();
                }
                user.setUserId(serUser.getUserId());
                user.setUserName(serUser.getUserName());
                user.setPhone(serUser.getPhone());
                user.setNickName(serUser.getNickName());
                user.setEmail(serUser.getEmail());
                user.setAvatar(serUser.getAvatar());
                user.setAccount(serUser.getUserId());
                userReposy.insertOrReplace(user);
            } else {
                result = false;
            }
        } catch (Exception exc) {
            logger.error("login download appsoftparam error!!", exc);
            result = false;
        } catch (Throwable e) {
            logger.error("login download appsoftparam error!!", e);
            result = false;
        }

        // A 0000 code forces true here too, even if storing the user threw.
        if ("0000".equals(responseCode)) {
            result = true;
        }

        return result;
    }

    /**
     * Reads the soft parameters as a list of JSON strings and saves the entry whose key is alarm.
     * A null values list throws inside the try and is caught, and the code check below still
     * returns true for 0000.
     */
    private boolean downloadAlarmSetting(String userId, String pwd, boolean needLogin, boolean changeServer) {
        boolean result = false;
        String responseCode = "";

        try {
            SoftParamResponse reponse = SoftParamRequest.request("0201",
                    "", userId, pwd);
            responseCode = reponse.getHead().getResultCode();
            if ("0002".equals(reponse.getHead().getResultCode())) {
                result = true;
            } else if ("0000".equals(reponse.getHead().getResultCode())) {
                List<String> alarms = reponse.getBody().getData().getSoftParams().getValues();
                result = true;
                for (String alarm : alarms) {
                    String temp = "";
                    JSONObject jsonObject = new JSONObject(alarm);
                    Iterator<?> keys = jsonObject.keys();

                    // temp ends as the last key the iterator returns. For a single-key object that
                    // is its only key. For an empty object it stays empty and the entry is
                    // skipped.
                    while (keys.hasNext()) {
                        temp = (String) keys.next();
                    }

                    // 只处理闹钟参数，其余参数跳过
                    if (alarmKey.equals(temp) && !saveAlarmJson(alarm)) {
                        result = false;
                        break;
                    }
                }
            } else {
                result = false;
            }
        } catch (Exception exc) {
            logger.error("login download appsoftparam error!!", exc);
        } catch (Throwable e) {
            logger.error("login download appsoftparam error!!", e);
        }

        if ("0002".equals(responseCode) || "0000".equals(responseCode)) {
            result = true;
        }

        return result;
    }

    /**
     * Maps account JSON onto the first Account row. Reminder, phone, SMS and event push shift by
     * one, and other fields are copied unshifted. Parse or store errors are logged, and true is
     * returned either way.
     */
    private boolean saveAccountJson(String json) {
        try {
            AccountRepository acrrep = new AccountRepository();
            Account account = acrrep.getFirstAccount();
            if (account == null) {
                account = new Account();
            }
            AccountJsonBean.AccountJsonBeanBody accjb = new Gson().fromJson(json,
                    AccountJsonBean.class).getAccount();
            account.setGoalSteps(accjb.getGoal_steps());
            account.setEmergencyCall(accjb.getEmergency_call());
            account.setEmergencySmsContent(accjb.getEmergency_sms_content());
            account.setReminderPush(accjb.getSwitch_reminder_push() + 1);// 服务器数据默认0位首位 对应客户端1位为首位
            account.setSyncServer(accjb.getSwitch_syn_server());
            account.setEmergencySwitch(accjb.getSwitch_emergency());
            account.setPhonePush(accjb.getSwitch_phone_push() + 1);// 服务器数据默认0位首位 对应客户端1位为首位
            account.setPhoneDelay(accjb.getSwitch_phone_delay());
            account.setSmsPush(accjb.getSwitch_sms_push() + 1);
            account.setEventPush(accjb.getSwitch_event_push() + 1);
            acrrep.update(account);
        } catch (Exception exc) {
            logger.error("login download appsoftparam deal account error!!",
                    exc);
        }
        return true;
    }

    /**
     * All stored alarms are deleted before parsing, so a JSON error leaves the alarm table empty.
     * A valid payload gives exactly four alarms with indexes 1 to 4. Returns true in every case.
     */
    private boolean saveAlarmJson(String json) {
        try {
            AlarmRepository arrep = new AlarmRepository();

            arrep.deleteAll();

            AlarmJsonBean data = new Gson().fromJson(json, AlarmJsonBean.class);
            List<Alarm> alarmList = new ArrayList<Alarm>();
            Alarm alarm = toAlarmEntity(data.getAlarm().getFirstAlarm());
            alarm.setIndex(1);
            alarmList.add(alarm);
            alarm = toAlarmEntity(data.getAlarm().getSecondAlarm());
            alarm.setIndex(2);
            alarmList.add(alarm);
            alarm = toAlarmEntity(data.getAlarm().getThirdAlarm());
            alarm.setIndex(3);
            alarmList.add(alarm);
            alarm = toAlarmEntity(data.getAlarm().getFourthAlarm());
            alarm.setIndex(4);
            alarmList.add(alarm);
            arrep.insertEntities(alarmList);
        } catch (Exception exc) {
            logger.error("login download appsoftparam deal alarm error!!", exc);
        }
        return true;
    }

    /**
     * Copies enabled, hour, minute and repeat mode. A null body throws, and saveAlarmJson catches
     * that after its delete has run.
     */
    private Alarm toAlarmEntity(AlarmJsonBean.AlarmJsonBeanBody alarm) {
        Alarm e = new Alarm();

        e.setEnabled(alarm.getEnabled());
        e.setHour(alarm.getHour());
        e.setMinute(alarm.getMinute());
        e.setRepeat(alarm.getRepeatmode());

        return e;
    }

    /**
     * Reads the nation list from the local repository. No request is made.
     */
    @Override
    public List<Nation> getNations() {
        NationRepository query = new NationRepository();
        return query.findAll();
    }

    /**
     * Passes the arguments to ServerRequest and returns its string unchanged. Failures reach the
     * caller as Throwable.
     */
    @Override
    public String requestCaptcha(String nationCode, String mobile) throws Throwable {
        return ServerRequest.requestCaptcha(nationCode, mobile);
    }

    /**
     * Loads the config on each call and casts its stored value to String.
     */
    @Override
    public String getNationCode() {
        NationCodeConf nationCodeConf = new NationCodeConf();
        nationCodeConf.load();
        return (String) nationCodeConf.getValue();
    }

    /**
     * The mobile is read from AccountConf on every call.
     */
    @Override
    public String getMobile() {
        AccountConf accountConf = new AccountConf();
        accountConf.load();
        return (String) accountConf.getValue();
    }

    @Override
    public void store(final String userId, final String token) {
        // The user id and token of the login are what every later request carries.
        UseIdConf useIdConf = new UseIdConf();
        useIdConf.setValue(userId);
        useIdConf.save();
        TokenConf tokenConf = new TokenConf();
        tokenConf.setValue(token);
        tokenConf.save();
        // Upload only runs with a valid user id. The callback runs when the request finishes,
        // not before this method returns.
        if (StringUtils2.isValid(userId)) {
            // The OS version, app version and model sent here are the same AppContext values that
            // the callback saves on success.
            UploadAppInfoRequest.request(userId, token, AppContext.getOsVersion(),
                    AppContext.getAppVersion(), AppContext.getMobileModel(),
                    new ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResult(BaseResponse response, Throwable error) {

                            // The last used user id, app version, OS version and phone model are
                            // saved only when the upload returned 0000. A failed upload leaves the
                            // previous values in place.
                            if (response == null || response.getHead() == null || !StringUtils.equals("0000", response.getHead().getResultCode())) {
                                logger.info("uploadAppInfo Fail...");

                            } else {
                                logger.info("uploadAppInfo success...");
                                LastUseIdConf lastUserIdConf = new LastUseIdConf();
                                lastUserIdConf.setValue(userId);
                                lastUserIdConf.save();

                                LastAppVersionConf lastVersionCodeConf = new LastAppVersionConf();
                                lastVersionCodeConf.setValue(AppContext.getAppVersion());
                                lastVersionCodeConf.save();

                                LastMobileOsVersionConf lastMobileOsVersionConf = new LastMobileOsVersionConf();
                                lastMobileOsVersionConf.setValue(AppContext.getOsVersion());
                                lastMobileOsVersionConf.save();

                                LastMobileModelConf lastMobileModelConf = new LastMobileModelConf();
                                lastMobileModelConf.setValue(AppContext.getMobileModel());
                                lastMobileModelConf.save();
                            }
                            if (error != null) {
                                logger.error("uploadAppInfo exception," + error);
                            }
                        }
                    });
        }
    }

}
