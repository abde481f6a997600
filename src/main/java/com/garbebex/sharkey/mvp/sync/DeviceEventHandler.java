/*
 * Reacts to sync events from the greenrobot EventBus and moves local data between the database
 * repositories and the server. The single entry point, onEventAsync, checks the event's runtime
 * type. It then either does the work itself (heart rate and blood oxygen uploads) or queues a task
 * on the inherited backgroundExecutor. Upload helpers read pending rows and send them through the
 * network APIs; on success they mark the rows as synced, either with a synced flag or with a
 * status, code or flag value of 2. A server code of "0029" is treated as an expired token: it is
 * flagged on UserManager and announced with a TokenErrorEvent. Picture helpers download a remote
 * image to its WebImageCache path and store a digest string of its bytes on the owning entity, and
 * a network-change event chains several uploads in a fixed order.
 */
package com.garbebex.sharkey.mvp.sync;

import com.google.gson.Gson;
import com.garbebex.sharkey.confmanager.login.NetworkChangeTimeLimitConf;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.dao.AccountDao2;
import com.garbebex.sharkey.db.store.DeviceStore;
import com.garbebex.sharkey.db.store.HeartRateStore;
import com.garbebex.sharkey.db.dao.HeartRecordRepo;
import com.garbebex.sharkey.db.api.IDeviceCardInfoRepository;
import com.garbebex.sharkey.db.dao.TradeRecordRepo;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.AccountRecord;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.AdMessageRepository;
import com.garbebex.sharkey.db.repository.AlarmRepository;
import com.garbebex.sharkey.db.repository.BloodOxygenRepository;
import com.garbebex.sharkey.db.repository.DeviceCardInfoRepository;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.repository.EventRepository;
import com.garbebex.sharkey.db.repository.HeartRateRepository;
import com.garbebex.sharkey.db.repository.TradeRecordRepository;
import com.garbebex.sharkey.db.repository.UpAppDataRepository;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.event.auth.TokenErrorEvent;
import com.garbebex.sharkey.event.card.CardImageUpdatedEvent;
import com.garbebex.sharkey.event.sync.AccountUploadEvent;
import com.garbebex.sharkey.event.sync.AdMessageEvent;
import com.garbebex.sharkey.event.sync.AlarmUploadEvent;
import com.garbebex.sharkey.event.device.BloodOxygenEvent;
import com.garbebex.sharkey.event.sync.CardInfoUpdateEvent;
import com.garbebex.sharkey.event.device.DeviceCardEvent;
import com.garbebex.sharkey.event.sync.EventUploadEvent;
import com.garbebex.sharkey.event.sync.FirmwareVersionEvent;
import com.garbebex.sharkey.event.device.HeartRateEvent;
import com.garbebex.sharkey.event.sync.NetworkChangeSyncEvent;
import com.garbebex.sharkey.event.sync.PedoEvent;
import com.garbebex.sharkey.event.model.SedentaryChangedEvent;
import com.garbebex.sharkey.event.sync.SyncDataEvent;
import com.garbebex.sharkey.event.sync.SyncPedoEvent;
import com.garbebex.sharkey.event.sync.TradeEvent;
import com.garbebex.sharkey.event.sync.UserBgPicEvent;
import com.garbebex.sharkey.event.sync.UserHeadPicEvent;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.network.api.account.request.SoftParamUploadApi;
import com.garbebex.sharkey.network.api.account.request.param.AccountSoftParam;
import com.garbebex.sharkey.network.api.account.request.param.SedentarySoftParam;
import com.garbebex.sharkey.network.api.account.request.param.SoftParamRequest;
import com.garbebex.sharkey.network.api.account.request.param.SportSoftParam;
import com.garbebex.sharkey.network.api.card.request.CardInfoApi;
import com.garbebex.sharkey.network.api.card.request.CardInfoSyncRequest;
import com.garbebex.sharkey.network.api.device.request.CardInfoCache;
import com.garbebex.sharkey.network.api.device.request.TradeRecordApi;
import com.garbebex.sharkey.network.api.device.request.TradeUploadModel;
import com.garbebex.sharkey.network.api.health.request.HeartDataApi;
import com.garbebex.sharkey.network.api.health.request.data.HeartOxygenDayData;
import com.garbebex.sharkey.network.api.softparam.request.EventSyncApi;
import com.garbebex.sharkey.network.api.softparam.request.SoftAlarmRequest;
import com.garbebex.sharkey.network.api.softparam.request.SoftParamApi;
import com.garbebex.sharkey.net.http.param.request.EventRequest;
import com.garbebex.sharkey.network.api.softparam.request.event.EventUploadItem;
import com.garbebex.sharkey.network.api.softparam.response.EventSyncResponse;
import com.garbebex.sharkey.net.http.param.response.EventBody;
import com.garbebex.sharkey.net.http.param.response.EventResponse;
import com.garbebex.sharkey.network.api.unionpay.request.UnionpayApi;
import com.garbebex.sharkey.net.download.DownloadListener;
import com.garbebex.sharkey.net.download.FileDownloader;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.Digests;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkey.main.custom.view.image.WebImageCache;
import com.garbebex.sharkey.mvp.biz.gson.AccountJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.AlarmJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.EventJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.JsonHeartOxygen;
import com.garbebex.sharkey.mvp.biz.gson.UpAppDataJson;
import com.garbebex.sharkey.mvp.biz.gson.UpCardApplyInfos;
import com.garbebex.sharkey.mvp.biz.impl.LoginDataImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.core.DeviceSyncCmd;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.biz.model.manager.pedo.PedoDataDownloader;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkeyII.SharkeyApplication;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each branch and helper creates its own repositories, Gson instances and request objects rather
 * than keeping them in fields. The only shared member the methods below use is the static image
 * cache.
 */
public class DeviceEventHandler extends BasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(DeviceEventHandler.class.getSimpleName());
    /**
     * Created lazily by getCache and kept static, so every instance of the handler resolves image
     * URLs against the same cache.
     */
    private static WebImageCache imageCache;

    /**
     * EventBus calls methods named onEventAsync on a background thread of its own, so blocking
     * calls are allowed here. The event's runtime type selects exactly one branch, and an event
     * type not listed falls through with no effect. The upload branches first require a network
     * and a logged-in user via hasNetworkAndUser and then queue their work on backgroundExecutor.
     * The picture and firmware branches queue without that check, and the heart rate and blood
     * oxygen branches run inline without it.
     */
    public void onEventAsync(SyncDataEvent event){
        logger.debug("SharkService get syncDataEvnent: {}",event.getClass().getSimpleName());
        if(event instanceof SyncPedoEvent){
            if(hasNetworkAndUser()){
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The boolean result is only logged. close runs after both outcomes, but
                        // not if downloadPedoData throws, because there is no finally block.
                        PedoDataDownloader downloader = new PedoDataDownloader();
                        if (!downloader.downloadPedoData()) {
                            logger.info("download pedo data form server fail ");
                        } else {
                            logger.info("download pedo data form server success ");
                        }
                        downloader.close();
                    }
                });
            }
        }else if(event instanceof PedoEvent){
            if(hasNetworkAndUser()){
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // For a PedoEvent the work is delegated entirely to DeviceSyncCmd.sync,
                        // and nothing here inspects its outcome.
                        DeviceSyncCmd cmd = new DeviceSyncCmd();
                        cmd.sync();
                    }
                });
            }
        }else if (event instanceof HeartRateEvent){

            // Unlike most branches, this upload runs directly on the thread that delivered the
            // event, with no backgroundExecutor and no network or user check.
            SharkeyApplication.appLogger.debug("heart 开始上传心率数据到服务器！");
            HeartRateStore mRepo = new HeartRateRepository();
            DeviceInfo device = DeviceManager.getCurrentDevice();

            // Without a current device there is no device id to query unsynced readings by, so the
            // branch ends.
            if(device == null){
                return;
            }
            List<HeartRate> mHeartRates = mRepo.findUnsyncedByDevice(device.getDeviceId());

            // A null list ends the branch. An empty list passes on, leaves resultList empty and
            // still leads to an upload call with no day entries.
            if(mHeartRates==null){
                //没有未上传的
                return;
            }

            // Each inner list will hold the readings that fall on one calendar day.
            List<List<HeartRate>> resultList = new ArrayList<>();

            //按天保存
            while(mHeartRates.size()>0){

                // Each pass takes the first remaining reading as the day's anchor, collects every
                // later reading on the same calendar day, then removes them all, so the list
                // shrinks every pass. Example: readings on days D1, D2, D1, D3 give the groups
                // [D1, D1], [D2], [D3], ordered by each day's first appearance.
                HeartRate heartRate = mHeartRates.get(0);

                List<HeartRate> dayList = new ArrayList<>();
                Long date = heartRate.getTime();
                dayList.add(heartRate);
                for(int i=1;i<mHeartRates.size();i++){

                    HeartRate mHeartRate = mHeartRates.get(i);
                    // DateUtils.isSameDay compares era, year and day of year in the default time
                    // zone, after TimeUtils converts the int-narrowed times. The anchor itself
                    // needs no comparison because it was added before this loop, which starts at
                    // index 1.
                    if(DateUtils.isSameDay(TimeUtils.toDate(date.intValue()),TimeUtils.toDate(mHeartRate.getTime().intValue()))){
                        dayList.add(mHeartRates.get(i));
                    }
                }
                // removeAll drops every element equal to one in dayList, so at least the anchor
                // leaves the list and the while loop cannot repeat forever.
                mHeartRates.removeAll(dayList);

                resultList.add(dayList);
            }

            // Each day group becomes one HeartOxygenDayData, whose json field holds all of that
            // day's time/value pairs as a single Gson array string.
            List<HeartOxygenDayData> dayDataList = new ArrayList<>();

            for(int i=0;i<resultList.size();i++){
                List<HeartRate> heartRates = resultList.get(i);
                // The date label comes from the group's first reading. All readings in a group
                // share its calendar day, so any of them would give the same yyyy-MM-dd label.
                Date dateRate = TimeUtils.toDate(heartRates.get(0).getTime().intValue());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                HeartOxygenDayData dayData = new HeartOxygenDayData();
                Gson gson = new Gson();
                List<JsonHeartOxygen> list = new ArrayList<>();
                for(int j=0;j<heartRates.size();j++){
                    HeartRate heartRate = heartRates.get(j);
                    JsonHeartOxygen jsonHeartOxygen = new JsonHeartOxygen();
                    jsonHeartOxygen.setTime(heartRate.getTime().intValue());
                    // Values are stored as strings. One that is not a decimal integer makes
                    // Integer.parseInt throw NumberFormatException, which is outside the try
                    // below, so the branch ends before any upload or marking.
                    jsonHeartOxygen.setValue(Integer.parseInt(heartRate.getValue()));
                    list.add(jsonHeartOxygen);
                }
                dayData.setDate(simpleDateFormat.format(dateRate));
                dayData.setJson(gson.toJson(list));
                dayDataList.add(dayData);
            }
            try {
                // Heart rate data is sent with the type argument "01" and blood oxygen data with
                // "02"; otherwise both calls pass the same user, token and device arguments.
                String mResult = HeartDataApi.uploadHeartData(UserManager.getUserId(), UserManager.getToken(), "01", dayDataList, device.getDeviceId(),device.getDeviceSn());
                SharkeyApplication.appLogger.debug("heart 返回结果码："+mResult);
                // Readings are marked synced only when the server answers "0000"; any other code
                // leaves them all unsynced. A null result makes equals throw NullPointerException,
                // which the catch below handles.
                if(mResult.equals("0000")){
                    // The grouping loop emptied mHeartRates, so the sent rows are gathered from
                    // resultList before being marked.
                    List<HeartRate> heartRates = new ArrayList<>();
                    for(List<HeartRate> dayRates : resultList){
                        heartRates.addAll(dayRates);
                    }
                    // Each row is saved on its own, so if an update throws midway, the earlier
                    // rows stay marked and the rest stay unsynced.
                    for(int i=0 ;i<heartRates.size()  ;i++){
                        HeartRate hr = heartRates.get(i);
                        hr.setSynced(true);
                        mRepo.update(hr);
                        SharkeyApplication.appLogger.debug("heart 需要修改的"+hr.toString());
                    }
                }
            } catch (Throwable throwable) {
                // Throwable is caught so that any failure in the upload or the marking is logged
                // and does not propagate out of the handler.
                throwable.printStackTrace();
                logger.error("上传心率失败"+throwable.toString());
            }
        }else if (event instanceof BloodOxygenEvent){

            // Follows the heart rate branch step for step, using BloodOxygenRepository and the
            // type code "02". The same grouping, parsing, null and marking rules apply.
            SharkeyApplication.appLogger.debug("oxygen 开始上传血氧数据到服务器！");
            HeartRecordRepo mRepo = new BloodOxygenRepository();
            DeviceInfo device = DeviceManager.getCurrentDevice();

            if(device == null){
                return;
            }
            List<BloodOxygen> mHeartRates = mRepo.listUnsynced(device.getDeviceId());

            if(mHeartRates==null){
                //没有未上传的
                return;
            }

            List<List<BloodOxygen>> resultList = new ArrayList<>();

            //按天保存
            while(mHeartRates.size()>0){

                // Same per-day grouping as above: anchor on the first reading, gather every
                // reading from its day, remove them, and repeat until the list is empty.
                BloodOxygen heartRate = mHeartRates.get(0);

                List<BloodOxygen> dayList = new ArrayList<>();
                Long date = heartRate.getTime();
                dayList.add(heartRate);
                for(int i=1;i<mHeartRates.size();i++){

                    BloodOxygen mHeartRate = mHeartRates.get(i);
                    if(DateUtils.isSameDay(TimeUtils.toDate(date.intValue()),TimeUtils.toDate(mHeartRate.getTime().intValue()))){
                        dayList.add(mHeartRates.get(i));
                    }
                }
                mHeartRates.removeAll(dayList);

                resultList.add(dayList);
            }

            List<HeartOxygenDayData> dayDataList = new ArrayList<>();

            for(int i=0;i<resultList.size();i++){
                List<BloodOxygen> heartRates = resultList.get(i);
                Date dateRate = TimeUtils.toDate(heartRates.get(0).getTime().intValue());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                HeartOxygenDayData dayData = new HeartOxygenDayData();
                Gson gson = new Gson();
                List<JsonHeartOxygen> list = new ArrayList<>();
                for(int j=0;j<heartRates.size();j++){
                    BloodOxygen heartRate = heartRates.get(j);
                    JsonHeartOxygen jsonHeartOxygen = new JsonHeartOxygen();
                    jsonHeartOxygen.setTime(heartRate.getTime().intValue());
                    jsonHeartOxygen.setValue(Integer.parseInt(heartRate.getValue()));
                    list.add(jsonHeartOxygen);
                }
                dayData.setDate(simpleDateFormat.format(dateRate));
                dayData.setJson(gson.toJson(list));
                dayDataList.add(dayData);
            }
            try {
                String mResult = HeartDataApi.uploadHeartData(UserManager.getUserId(), UserManager.getToken(), "02", dayDataList, device.getDeviceId(),device.getDeviceSn());
                SharkeyApplication.appLogger.debug("heart 返回结果码："+mResult);
                // Only a "0000" answer marks the blood oxygen rows synced, and each row is saved
                // through updateBloodOxygen.
                if(mResult.equals("0000")){
                    List<BloodOxygen> heartRates = new ArrayList<>();
                    for(List<BloodOxygen> dayRates : resultList){
                        heartRates.addAll(dayRates);
                    }
                    for(int i=0 ;i<heartRates.size()  ;i++){
                        BloodOxygen hr = heartRates.get(i);
                        hr.setSynced(true);
                        mRepo.updateBloodOxygen(hr);
                        SharkeyApplication.appLogger.debug("heart 修改血氧"+hr.toString());
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                logger.error("上传血氧失败"+throwable.toString());
            }
        }else if(event instanceof UserHeadPicEvent){
            // Picture syncs are queued without the network and user check that the upload branches
            // apply.
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    syncUserHeadPicture();
                }
            });
        }else if(event instanceof UserBgPicEvent){
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    syncUserBgPicture();
                }
            });
        }
        else if(event instanceof AdMessageEvent){
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    syncAdMessagePicture();
                }
            });
        }
        else if(event instanceof  CardInfoUpdateEvent){
            // The card is read from the event before queuing and captured as a final local, so the
            // task works on the exact record the event carried.
            final TrafficRecord card = ((CardInfoUpdateEvent)event).getCard();
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    syncCardPicture(card);
                }
            });
        }
        else if(event instanceof FirmwareVersionEvent){
            // uploadFirmwareVersion itself copes with a null or empty device table, so no
            // precondition is checked here.
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    uploadFirmwareVersion();
                }
            });
        }else if(event instanceof NetworkChangeSyncEvent){
            // The throttle works in whole minutes since the epoch. Example: if the stored minute
            // is 1000, an event at minute 1015 gives a difference of 15 and is skipped, while one
            // at minute 1030 gives 30 and syncs. A difference of 0 (same minute) or a negative one
            // also syncs.
            long current = System.currentTimeMillis()/(1000*60);
            NetworkChangeTimeLimitConf conf = new NetworkChangeTimeLimitConf();
            conf.load();
            // The stored value is cast straight to Long, so the configuration must hold a Long
            // here or the cast throws ClassCastException.
            long intervalTime = (Long)conf.getValue();
            if(current - intervalTime < 30 && current - intervalTime > 0 ){
                //未过30分钟不同步
                logger.debug("NetworkChangeSyncDataEvent time not enough");
            }else{
                // The new minute is saved before the network and user check. An event that arrives
                // while offline therefore still restarts the 30-minute window, and no upload
                // happens for it.
                conf.setValue(current);
                conf.save();
                logger.debug("NetworkChangeSyncDataEvent time enough , upload download!");
                if(hasNetworkAndUser()){
                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The user id and token are read when the task starts. They are handed
                            // to LoginDataImpl.store only after every upload in the chain has
                            // succeeded.
                            String userId = UserManager.getUserId();
                            String token = UserManager.getToken();
                            logger.info("network change avilable");
                            // The && chain runs the uploads in this order and stops at the first
                            // that returns false; firmware upload, login storage and both picture
                            // syncs are then skipped as well. uploadEvents returns false only on a
                            // throwable, and uploadAccount and uploadSedentary only on a throwable
                            // or code "0029". uploadAlarms and uploadTrades also fail on any
                            // non-"0000" answer.
                            if(uploadEvents()
                                    && uploadAlarms()
                                    && uploadAccount()
                                    && uploadSedentary()
                                    && uploadTrades()){
                                uploadFirmwareVersion();//依序上传
                                LoginDataImpl loginBiz = new LoginDataImpl();
                                loginBiz.store(userId, token);
                                //头像背景

                                syncUserHeadPicture();
                                syncUserBgPicture();
                            }
                        }
                    });
                }

            }
        }else if(event instanceof EventUploadEvent){
            // Each single-upload branch from here on follows one pattern. It requires a network
            // and a user, then runs just that upload on backgroundExecutor and ignores its boolean
            // result.
            if(hasNetworkAndUser()){
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadEvents();
                    }
                });
            }
        }else if(event instanceof AlarmUploadEvent){
            if(hasNetworkAndUser()){
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadAlarms();
                    }
                });
            }
        }else if(event instanceof AccountUploadEvent){
            if(hasNetworkAndUser()){
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadAccount();
                    }
                });
            }
        }else if(event instanceof SedentaryChangedEvent){
            if(hasNetworkAndUser()){
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadSedentary();
                    }
                });
            }
        }else if(event instanceof TradeEvent){
            if(hasNetworkAndUser()){
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadTrades();
                    }
                });
            }
        }else if(event instanceof DeviceCardEvent){
            if(hasNetworkAndUser()){
                // The device info comes from the event and is captured before queuing, so the
                // cards uploaded belong to that device rather than to DeviceManager's current one.
                final DeviceInfo deviceInfo = ((DeviceCardEvent)event).getDeviceInfo();
                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadDeviceCards(deviceInfo);
                    }
                });
            }
        }
    }

    /**
     * Returns true only when NetworkUtils reports a network and UserManager holds a non-null,
     * non-empty user id and token. Each failing case is logged at info level and yields false.
     */
    private boolean hasNetworkAndUser() {
        boolean result = false;
        if (!NetworkUtils.isNetworkAvailable()) {
            logger.info("network not available！！");
        } else {
            String userId = UserManager.getUserId();
            String token = UserManager.getToken();
            if (userId == null || userId.length() == 0 || token == null
                    || token.length() == 0) {
                logger.info("userId or token is null");
            } else {
                result = true;
            }
        }
        return result;
    }

    private ByteArrayOutputStream outputBuffer = null;

    /**
     * Works on the first user row only. A null user or avatar, or an avatar that does not begin
     * with "http", means no download is started.
     */
    private void syncUserHeadPicture(){
        final UserRepository repository = new UserRepository();
        final User user = repository.getFirstUser();
        if(user != null && user.getAvatar() != null && user.getAvatar().startsWith("http")){
            // The download target is the path that WebImageCache.getCachedPath returns for the
            // avatar URL.
            File file = cacheImageFile(user.getAvatar());
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onStart() {
                    logger.debug("start download user head picture");
                }

                @Override
                public void onProgress(long total, long current) {
                    logger.info("user head picture downloading:total:"+total+"current:"+ current);
                }

                // The whole file is read into a buffer sized by available() and turned into a
                // string by Digests.digest. That string is saved as the user's head image, and the
                // avatar URL field itself is left unchanged.
                @Override
                public void onSuccess(File file) {
                    logger.info("download user head picture success");
                    try {
                        InputStream inputStream = new FileInputStream(file);
                        byte[] buffer = new byte[inputStream.available()];
                        inputStream.read(buffer);
                        inputStream.close();
                        String base64 = Digests.digest(buffer);
                        user.setHeadImage(base64);
                        repository.updateUser(user);
                    } catch (Exception e) {
                        logger.error("change head picture to string error!!",e);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    logger.error(" download user head picture fail",e);
                }

            };
            // The outcome is handled only in the listener; this method returns as soon as execute
            // has been called.
            FileDownloader downloader = new FileDownloader(user.getAvatar(),file,listener,100000);
            downloader.execute();
        }
    }

    /**
     * Same flow as the head picture, but driven by the user's background URL and saving the digest
     * string into bgImage; download progress is not logged.
     */
    private void syncUserBgPicture(){
        final UserRepository repository = new UserRepository();
        final User user = repository.getFirstUser();
        if(user != null && user.getBgUrl() != null && user.getBgUrl().startsWith("http")){
            File file = cacheImageFile(user.getBgUrl());
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onStart() {
                    logger.debug("start download user bg picture");
                }

                @Override
                public void onProgress(long total, long current) {
                }

                @Override
                public void onSuccess(File file) {
                    logger.debug("download user bg picture success");
                    try {
                        InputStream inputStream = new FileInputStream(file);
                        byte[] buffer = new byte[inputStream.available()];
                        inputStream.read(buffer);
                        inputStream.close();
                        String base64 = Digests.digest(buffer);
                        user.setBgImage(base64);
                        repository.updateUser(user);
                    } catch (Exception e) {
                        logger.error("change bg picture to string error!!",e);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    logger.error(" download user bg picture fail",e);
                }

            };
            FileDownloader downloader = new FileDownloader(user.getBgUrl(),file,listener,100000);
            downloader.execute();
        }
    }

    /**
     * Applies the same download-and-store flow to the first ad message row, saving the digest
     * string into its image field through updateAdMessage.
     */
    private void syncAdMessagePicture(){
        final AccountDao2 repository = new AdMessageRepository();
        final AccountRecord adMessage = repository.getFirstAdMessage();
        if(adMessage != null && adMessage.getImageUrl() != null && adMessage.getImageUrl().startsWith("http")){
            File file = cacheImageFile(adMessage.getImageUrl());
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onStart() {
                    logger.debug("start download AdMsg picture");
                }

                @Override
                public void onProgress(long total, long current) {
                }

                @Override
                public void onSuccess(File file) {
                    logger.debug("download AdMsg picture success");
                    try {
                        InputStream inputStream = new FileInputStream(file);
                        byte[] buffer = new byte[inputStream.available()];
                        inputStream.read(buffer);
                        inputStream.close();
                        String base64 = Digests.digest(buffer);
                        adMessage.setImage(base64);
                        repository.updateAdMessage(adMessage);
                    } catch (Exception e) {
                        logger.error("change AdMsg picture to string error!!",e);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    logger.error(" download AdMsg picture fail",e);
                }

            };
            FileDownloader downloader = new FileDownloader(adMessage.getImageUrl(),file,listener,100000);
            downloader.execute();
        }
    }

    /**
     * Unlike the other picture syncs, the record comes from the event rather than a repository
     * lookup. On success the digest string overwrites the cardImage field that held the URL, and
     * CardImageUpdatedEvent is then posted.
     */
    private void syncCardPicture(final TrafficRecord card){
        final IDeviceCardInfoRepository repository = new DeviceCardInfoRepository();
        if(card != null && card.getCardImage() != null && card.getCardImage().startsWith("http")){
            File file = cacheImageFile(card.getCardImage());
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onStart() {
                    logger.debug("start download DeviceCard picture");
                }

                @Override
                public void onProgress(long total, long current) {
                }

                @Override
                public void onSuccess(File file) {
                    logger.debug("download DeviceCard picture success");
                    try {
                        InputStream inputStream = new FileInputStream(file);
                        byte[] buffer = new byte[inputStream.available()];
                        inputStream.read(buffer);
                        inputStream.close();
                        String base64 = Digests.digest(buffer);
                        card.setCardImage(base64);
                        repository.updateCard(card);
                        // The event is posted only after updateCard has returned without throwing;
                        // a failure in reading, digesting or saving skips the post and is only
                        // logged.
                        EventBus.getDefault().post(new CardImageUpdatedEvent());
                    } catch (Exception e) {
                        logger.error("change DeviceCard picture to string error!!",e);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    logger.error(" download DeviceCard picture fail",e);
                }

            };
            FileDownloader downloader = new FileDownloader(card.getCardImage(),file,listener,100000);
            downloader.execute();
        }
    }


    /**
     * Creates the cache from the application context on first use, and every later call returns
     * that same instance.
     */
    private static WebImageCache getCache(){

        if(imageCache == null){
            imageCache = new WebImageCache(AppContext.getContext());
        }
        return imageCache;
    }

    /**
     * Maps a URL to a File at the cache's path for it. The file need not exist yet, because
     * FileDownloader writes it.
     */
    private File cacheImageFile(String url){
        return new File(getCache().getCachedPath(url));
    }


    /**
     * Fetches the server's events with request code "0201" and reconciles the local Event table
     * with them. It returns the response header code, or null when anything throws. Code "0029"
     * and other non-"0000" codes return without touching the table, except "0002", which first
     * deletes every event with code 2.
     */
    private String downloadAppSoftParam(String userId,String token){

        String code = null;

        try {

            EventResponse response = EventRequest.request("0201", "",userId,token);
            if ("0029".equals(response.getHeader().getCode())) {
                code = response.getHeader().getCode();
            } else if ("0002".equals(response.getHeader().getCode())) {
                EventRepository eventDao = new EventRepository();
                eventDao.deleteByCode(2);
                code = response.getHeader().getCode();
            }else if(!"0000".equals(response.getHeader().getCode())){
                code = response.getHeader().getCode();
            } else {
                // On "0000" the server list decides what happens. An empty or null list deletes
                // the local events with code 2, and an empty local table takes every server item
                // as a new event; otherwise the two sets are merged.
                List<EventBody.EventItem> items = response.getBody().getData().getEvents();
                EventRepository eventDao = new EventRepository();
                List<Event> events = eventDao.loadAll();
                Gson gson = new Gson();
                if(items == null || items.size() == 0){
                    eventDao.deleteByCode(2);
                    code = response.getHeader().getCode();
                }else{
                    // Each new local event is built from the item's JSON, with syncState 2 and the
                    // server id as its key.
                    if(events == null || events.size() == 0){
                        List<Event> newEvents = new ArrayList<>();
                        for(EventBody.EventItem item : items){
                            Event event = new Event();
                            EventJsonBean bean = gson.fromJson(item.getJson(),EventJsonBean.class);
                            event.setContent(bean.getContent());
                            event.setDstart(bean.getDstart());
                            event.setRepeatition(bean.getRepeatition());
                            event.setRemindState(bean.getRemindstate());
                            event.setSyncState(2);
                            event.setDeleteFlag(bean.getDeleteflag());
                            event.setKey(item.getId());
                            newEvents.add(event);
                        }
                        eventDao.insertEntities(newEvents);
                        code = response.getHeader().getCode();
                    }else{
                        // local events whose key is no longer on the server
                        List<Event> staleEvents = new ArrayList<>();
                        // Each match removes the found item from items, so afterwards items holds
                        // only server events with no local counterpart. Example: with local keys a
                        // and b and server ids b and c, b is matched and removed, a becomes stale,
                        // and c is left for insertion. Matched local events are kept as they are
                        // and are not refreshed from the server JSON.
                        for(Event event:events){
                            String key = event.getKey();
                            // Local events without a key are skipped, so they are neither deleted
                            // as stale nor matched.
                            if(key != null && key.length() > 0){
                                boolean find = false;
                                for(int i=0;i<items.size();i++){
                                    EventBody.EventItem item = items.get(i);
                                    if(key.equals(item.getId())){
                                        // The loop breaks right after remove, so the shifted
                                        // indexes are never visited.
                                        items.remove(i);
                                        find = true;
                                        break;
                                    }
                                }
                                if(!find){
                                    staleEvents.add(event);
                                }
                            }
                        }
                        if(staleEvents.size() > 0){
                            // Stale events are deleted in one call, before the leftover server
                            // items are inserted.
                            eventDao.deleteEntities(staleEvents);
                        }
                        if(items.size() > 0){
                            List<Event> newEvents = new ArrayList<>();
                            for(EventBody.EventItem item : items){
                                Event event = new Event();
                                EventJsonBean bean = gson.fromJson(item.getJson(),EventJsonBean.class);
                                event.setContent(bean.getContent());
                                event.setDstart(bean.getDstart());
                                event.setRepeatition(bean.getRepeatition());
                                event.setRemindState(bean.getRemindstate());
                                event.setSyncState(2);
                                event.setDeleteFlag(bean.getDeleteflag());
                                event.setKey(item.getId());
                                newEvents.add(event);
                            }
                            eventDao.insertEntities(newEvents);
                        }
                        code = response.getHeader().getCode();
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, whether exception or error, is logged and leaves code null.
            logger.error("login download appsoftparam error!!",e);
        } catch (Throwable e){
            logger.error("login download appsoftparam error!!",e);
        }
        return code;
    }

    /**
     * Visits every stored device and reports its pending version data; a flag equal to 1 means
     * that piece still needs sending. Blank pieces go as empty strings, and the request is made
     * only if at least one piece is non-blank. Afterwards reportUnionpayAppInfo runs for the same
     * device, whether or not the upload succeeded.
     */
    private void uploadFirmwareVersion(){
        logger.info("uploadFirmwareVersion start...");

        DeviceStore deviceDao = new DeviceRepository();
        List<Device> dbDeviceInfos = deviceDao.findAll();
        // A null list ends the method, and an empty one just skips the loop.
        if (dbDeviceInfos == null){
            return;
        }
        for (int i = 0; i < dbDeviceInfos.size(); i++) {
            Device dbDeviceInfo = dbDeviceInfos.get(i);
            String deviceJson = "";
            String hwVersion = "";
            String btVersion = "";
            String swVersion = "";

            // The row is converted to a DeviceInfo, which supplies the device type, serial and id
            // used below.
            DeviceInfo dev = new DeviceManager().toDeviceInfo(dbDeviceInfo);
            // 检查固件版本更新；
            if (dbDeviceInfo.getHwUploadFlag() == 1) {
                // 取hwVersion
                hwVersion = pickSoftVersion(dbDeviceInfo, dev);
            }

            // 检查协议版本更新；
            if (dbDeviceInfo.getProtocolFlag() == 1) {
                // 取swVersion
                swVersion = pickProtocolVersion(dbDeviceInfo);
            }
            // 检查蓝牙协议版本更新；
            logger.debug("check update dev BtProtocol...");

            Integer btProtocolFlag = dbDeviceInfo.getBtProtocolFlag();
            // A null Bluetooth protocol flag counts as 0, so nothing is pending for it.
            btProtocolFlag = btProtocolFlag == null ? 0 : btProtocolFlag;
            if (btProtocolFlag.intValue() == 1) {
                // 取btVersion
                btVersion = dbDeviceInfo.getBtProtocolVersion();
            }


            // 检查固件信息版本更新；
            logger.debug("check update dev JsonInfoSyn...");

            // The detail JSON is built through DeviceManager only when JsonInfoFlag is 1.
            if (dbDeviceInfo.getJsonInfoFlag() == 1) {
                // 固件json版本更新
                logger.debug("update dev json deviceDetailInfo, the up to ser!");
                deviceJson = DeviceManager.buildDeviceDetailJson(dbDeviceInfo, dev);
            }


            // 如果四个版本有一个不为空，则需要立即上传服务器
            logger.debug("check update needed...");

            // Example: HwUploadFlag 1 with version "2.0" and every other flag 2 sends hwVersion
            // "2.0" with empty sw, bt and json strings. The third argument is always sent as an
            // empty string.
            if (StringUtils.isNotBlank(swVersion)
                    || StringUtils.isNotBlank(hwVersion)
                    || StringUtils.isNotBlank(btVersion)
                    || StringUtils.isNotBlank(deviceJson)) {

                // 同步四个版本信息到业务服务器
                boolean isSuccess = CardInfoCache.uploadFirmwareInfo(dev.getDeviceSn(), dev.getDeviceId(), "", hwVersion, swVersion, btVersion, deviceJson);

                // On success all four flags become 2, including any that were not 1 before, and
                // the row is written back through add. A false result leaves every flag as it was.
                if (isSuccess) {
                    dbDeviceInfo.setHwUploadFlag(2);
                    dbDeviceInfo.setProtocolFlag(2);
                    dbDeviceInfo.setBtProtocolFlag(2);
                    dbDeviceInfo.setJsonInfoFlag(2);
                    deviceDao.add(dbDeviceInfo);
                    logger.info("uploadFirmwareVersion succ,deviceid :{}", dev.getDeviceId());
                }
            }
            reportUnionpayAppInfo(deviceDao, dbDeviceInfo, dev);
        }
    }

    /**
     * Only a device whose AppInfoFlag is 1 produces a payload; otherwise appInfo stays null,
     * isBlank is true and nothing is sent. Cards are looked up by the device code and sent as one
     * UpCardApplyInfos JSON. With no cards the literal "{}" is used, which is non-blank and so
     * still triggers the request.
     */
    private void reportUnionpayAppInfo(DeviceStore deviceDao,Device dbDeviceInfo,DeviceInfo dev) {
        String appInfo = null;
        if(dbDeviceInfo.getAppInfoFlag() == 1){
            logger.debug("update UpAppInfo to ser!");
            UpAppDataRepository createDao =new UpAppDataRepository();
            List<CardInfo> cards = createDao.findAllByKey(dbDeviceInfo.getDeviceCode());
            if(cards == null || cards.isEmpty()){
                appInfo = "{}";
            }else{
                List<UpAppDataJson> applyInfos = new ArrayList<>();
                for(CardInfo card : cards){
                    UpAppDataJson info = new UpAppDataJson();
                    info.setAppAid(card.getAppAid());
                    info.setAppIcon(card.getAppIcon());
                    info.setAppName(card.getName());
                    info.setAppProviderName(card.getAppProviderName());
                    info.setCardType(card.getCardType());
                    info.setDefCard(card.getDefaultFlag());
                    info.setIssuerName(card.getIssuerName());
                    info.setLastDigits(card.getLastDigits());
                    info.setMpan(card.getMpan());
                    // The card's code field is reported as the mpanId.
                    info.setMpanId(card.getCode());
                    info.setStatus(card.getStatus());
                    applyInfos.add(info);
                }
                UpCardApplyInfos upInfos = new UpCardApplyInfos();
                upInfos.setCardApplyInfos(applyInfos);
                Gson gson = new Gson();
                appInfo = gson.toJson(upInfos);
            }
        }

        if(!StringUtils.isBlank(appInfo)){
            try {
                String userId = UserManager.getUserId();
                String token = UserManager.getToken();
                // On a true result the flag moves to 2 and the row is saved. Any throwable is
                // logged as a warning and swallowed, so the caller's loop continues with the next
                // device.
                boolean upFlag = UnionpayApi.reportAppInfo(userId,token,appInfo,dbDeviceInfo.getDeviceCode());
                if(upFlag){
                    dbDeviceInfo.setAppInfoFlag(2);
                    deviceDao.add(dbDeviceInfo);
                    logger.info("reportUnionpayAppInfo succ,deviceid :{}", dev.getDeviceId());

                }

            } catch (Throwable e) {
                logger.warn("reportUnionpayAppInfo error,deviceid :{}", dev.getDeviceId());
            }
        }
    }

    /**
     * Returns the stored hardware version, or "" when it is blank. For a device of type 2 the
     * value "1.57" is also replaced by "", so it is not reported. Example: type 2 with "1.57"
     * gives "", while type 1 with "1.57" gives "1.57".
     */
    private String pickSoftVersion(Device dbDeviceInfo, DeviceInfo dev) {
        String hwVersion = dbDeviceInfo.getHwVersion();
        if (StringUtils.isBlank(hwVersion)) {
            hwVersion = "";
        } else {
            if (dev.getDeviceType() == 2 && StringUtils.equals(hwVersion, "1.57")){
                hwVersion = "";
            }
        }
        return hwVersion;
    }

    /**
     * Returns the stored software version, except that a blank value or exactly "0.0.1" becomes
     * "". The caller treats "" as nothing to send.
     */
    private String pickProtocolVersion(Device dbDeviceInfo) {
        String swVersion;
        swVersion = dbDeviceInfo.getSwVersion();
        if (StringUtils.isBlank(swVersion) || StringUtils.equals(swVersion, "0.0.1")){
            swVersion = "";
        }
        return swVersion;
    }

    /**
     * Sends the local alarm set as one JSON string. With no alarms nothing is sent and true is
     * returned. A non-"0000" code returns false, and "0029" also marks the token expired and posts
     * TokenErrorEvent; a throwable is logged and returns false.
     */
    private boolean uploadAlarms(){

        boolean result = false;

        List<String> alarms = new ArrayList<>();
        AlarmRepository mDao = new AlarmRepository();

        List<Alarm> alarmList = mDao.listAlarmsOrdered();
        if(alarmList != null && alarmList.size() > 0){
            // toAlarmJson reads exactly the first four alarms, so a list of one to three makes get
            // throw IndexOutOfBoundsException here, outside the try. Alarms after the fourth are
            // not sent.
            alarms.add(toAlarmJson(alarmList));
        }

        try {
            if(alarms.size() > 0){
                SoftAlarmRequest.Body body = new SoftAlarmRequest.Body();
                body.setAlarms(alarms);
                BaseResponse _result = SoftParamApi.uploadAlarm("0201", "",UserManager.getUserId(), UserManager.getToken(), body);
                if(!"0000".equals(_result.getHeader().getCode())){
                    if("0029".equals(_result.getHeader().getCode())){
                        UserManager.getTokenState().setExpired(true);
                        EventBus.getDefault().post(new TokenErrorEvent());
                    }
                    return result;
                }
            }
        } catch (Throwable e) {
            logger.error("upload soft param alarm to server error!",e);
            return result;
        }
        result = true;
        logger.debug("upload soft param alarm finish,result:" + result);
        return result;
    }

    /**
     * Sends the notification and sedentary settings of the first account. Stored switch values and
     * hours are one higher than the values sent: a phonePush of 2 goes out as "1" and a
     * sedentaryStartHour of 9 as "8". Interval and phone delay go as stored, and the reminder
     * period is always "30". With no account row, empty parameter objects are sent.
     */
    private boolean uploadAccount(){
        boolean result = false;
        try {
            SoftParamRequest request = new SoftParamRequest();
            request.setUserId(UserManager.getUserId());
            request.setToken(UserManager.getToken());

            AccountSoftParam account = new AccountSoftParam();
            SportSoftParam sport = new SportSoftParam();
            Account _account = new AccountRepository().getFirstAccount();
            if(_account != null){
                account.setPhonePush(""+ (_account.getPhonePush()-1));
                account.setSmsPush(""+ (_account.getSmsPush()-1));
                account.setEventPush(""+ (_account.getEventPush()-1));
                account.setPhoneDelay("" + _account.getPhoneDelay());


                sport.setSedentaryStartHour(""+(_account.getSedentaryStartHour()-1));
                sport.setSedentaryEndHour(""+(_account.getSedentaryEndHour()-1));
                sport.setSedentaryInterval(""+ _account.getSedentaryInterval());
                sport.setReminderPeriod("30");
            }

            BaseResponse _result = SoftParamUploadApi.uploadAccount(request,account,sport);
            // only an expired token counts as a failed upload
            if(!"0000".equals(_result.getHeader().getCode()) && "0029".equals(_result.getHeader().getCode())){
                UserManager.getTokenState().setExpired(true);
                EventBus.getDefault().post(new TokenErrorEvent());
                return result;
            }
        } catch (Throwable e) {
            logger.error("upload soft param account to server error!",e);
            return result;
        }
        result = true;
        logger.debug("upload soft param account finish,result:" + result);

        return result;
    }

    /**
     * Sends the first account's sedentary reminder settings. The switch goes one lower than stored
     * (2 becomes "1"), the start time through String.valueOf, and end time, repeat and interval
     * unchanged. Returns false only on a throwable or code "0029", which also flags the token.
     */
    private boolean uploadSedentary(){
        boolean result = false;
        try {
            SoftParamRequest request = new SoftParamRequest();
            request.setUserId(UserManager.getUserId());
            request.setToken(UserManager.getToken());

            SedentarySoftParam sedentary = new SedentarySoftParam();
            Account _account = new AccountRepository().getFirstAccount();
            if(_account != null){
                sedentary.setSwitch(""+ (_account.getSwitchOn()-1));
                sedentary.setStartTime(String.valueOf(_account.getStartTime()));
                sedentary.setEndTime(_account.getEndTime());
                sedentary.setRepeat(_account.getRepeat());
                sedentary.setInterval(_account.getInterval());
            }

            BaseResponse _result = SoftParamUploadApi.uploadSedentary(request,sedentary);
            // only an expired token counts as a failed upload
            if(!"0000".equals(_result.getHeader().getCode()) && "0029".equals(_result.getHeader().getCode())){
                UserManager.getTokenState().setExpired(true);
                EventBus.getDefault().post(new TokenErrorEvent());
                return result;
            }
        } catch (Throwable e) {
            logger.error("upload Sedentary to server error!",e);
            return result;
        }
        result = true;
        logger.debug("upload Sedentary finish,result:" + result);

        return result;
    }

    /**
     * Pushes local event changes in repeated passes until a pass finds nothing to send. Each pass
     * gathers new events, edited events (limit 20) and acknowledged deletions, and sends them in
     * one EventSyncApi.sync call with each empty group passed as null. The loop ends normally only
     * when all three queries come back empty, so it depends on the updates after a successful sync
     * changing what those queries return.
     */
    private boolean uploadEvents(){
        boolean result = false;
        EventRepository eventDao = new EventRepository();
        while(true){
            boolean hasEvent = false;
            // syncState is set to 2 before serializing, so the JSON sent carries 2; the change is
            // persisted only if updateEntities runs later.
            List<Event> localEvent = eventDao.findUnprocessed(1);
            List<String> events = new ArrayList<>();
            if(localEvent != null && localEvent.size() > 0){
                for(Event e : localEvent){
                    e.setSyncState(2);
                    events.add(toEventJson(e));
                }
                hasEvent = true;
            }
            List<Event> localEditEvent = eventDao.findProcessedLimit(1, 20);
            List<EventUploadItem> updateEvents = new ArrayList<>();
            if(localEditEvent != null && localEditEvent.size() > 0){
                for(Event e : localEditEvent){
                    e.setSyncState(2);
                    EventUploadItem item = new EventUploadItem();
                    // Edited events carry their server key as the event id, together with the full
                    // JSON.
                    item.setEventId(e.getKey());
                    item.setEventJson(toEventJson(e));
                    updateEvents.add(item);
                }
                hasEvent = true;
            }
            List<Event> localDeleteEvent = eventDao.findAcknowledged(1);
            List<String> deleteEvents = new ArrayList<>();
            if(localDeleteEvent != null && localDeleteEvent.size() > 0){
                for(Event e: localDeleteEvent){
                    // Deletions send only the server keys, not the event JSON.
                    deleteEvents.add(e.getKey());
                }
                hasEvent = true;
            }
            // Finding nothing in any group is the normal exit, with result true.
            if(!hasEvent){
                result = true;
                break;
            }
            try {
                String userId = UserManager.getUserId();
                String token = UserManager.getToken();
                EventSyncResponse response = EventSyncApi.sync("0201", "",userId, token, events.size() > 0 ? events : null,
                        deleteEvents.size() > 0 ? deleteEvents : null, updateEvents.size() > 0 ? updateEvents : null);
                if("0000".equals(response.getHeader().getCode())){
                    if(localEvent != null && localEvent.size() > 0){
                        //新增,保存为上传成功,设置key值
                        List<String> ids = response.getBody().getEventSet().getEventIds().getIdList();
                        for(int i=0;i<localEvent.size();i++){
                            localEvent.get(i).setKey(ids.get(i));
                            localEvent.get(i).setCode(2);
                        }
                        eventDao.updateEntities(localEvent);
                    }
                    if(localDeleteEvent != null && localDeleteEvent.size() > 0){
                        //确认删除操作,删除
                        eventDao.deleteEntities(localDeleteEvent);
                    }
                    if(localEditEvent != null && localEditEvent.size() > 0){
                        //update更新
                        for(Event e : localEditEvent){
                            e.setCode(2);
                        }
                        eventDao.updateEntities(localEditEvent);
                    }
                }else{
                    // A rejected sync ends the loop with result true, so it does not stop the
                    // network-change chain; only a throwable gives false.
                    if("0029".equals(response.getHeader().getCode())){
                        UserManager.getTokenState().setExpired(true);
                        EventBus.getDefault().post(new TokenErrorEvent());
                    }
                    result = true;
                    break;
                }
            } catch (Throwable e) {
                logger.error("upload event to server erroe!",e);
                break;
            }
            if(!hasEvent){
                result = true;
                break;
            }
        }
        logger.debug("upload event data finish,result:" + result);
        return result;
    }

    /**
     * Uploads trade records in batches of at most ten, marks each batch with status 2 after a
     * "0000" answer, and fetches the next batch. Example: with 25 pending records, if marked rows
     * no longer match the query, passes send 10, 10 and 5, and the fourth finds none and returns
     * true. Any other code, or a throwable, ends the loop with false, and "0029" also flags the
     * token.
     */
    private boolean uploadTrades(){
        boolean result = false;
        TradeRecordRepo rrrs = new TradeRecordRepository();

        while(true){

            List<TradeRecord> trades = rrrs.findByTypeWithLimit(1, 10);
            // A null batch is treated like an empty one: there is nothing left, so the result is
            // true.
            if(trades == null){
                result = true;
                break;
            }

            if(trades.size() == 0){
                result = true;
                break;
            }

            try {

                // toTradeItems converts the batch and also looks up the city code for each
                // record's device serial.
                BaseResponse _result = TradeRecordApi.upload(toTradeItems(trades));

                if("0000".equals(_result.getHeader().getCode())){

                    for (int i = 0; i < trades.size(); i++) {
                        TradeRecord rr = trades.get(i);
                        rr.setStatus(2);
                        rrrs.update(rr);
                    }
                    continue;
                } else {
                    if("0029".equals(_result.getHeader().getCode())){
                        UserManager.getTokenState().setExpired(true);
                        EventBus.getDefault().post(new TokenErrorEvent());
                    }
                    break;
                }

            } catch (Throwable e) {
                logger.error("upload tradeRecode to server error!",e);
                break;
            }

        }
        logger.debug("upload tradeRecode data finish,result:" + result);
        return result;
    }

    /**
     * Uploads every card row that listWithAid returns for the device id, sending the device's id
     * and serial with them. A null device does nothing, a null list is only logged, and an empty
     * list is still sent. On a true result each row gets status 2 and is saved; false or a
     * throwable is only logged.
     */
    private void uploadDeviceCards(DeviceInfo deviceInfo){
        if(deviceInfo != null){
            IDeviceCardInfoRepository rr = new DeviceCardInfoRepository();
            List<TrafficRecord> dbCards = rr.listWithAid(deviceInfo.getDeviceId());
            if (dbCards == null){
                logger.debug("deviceinfo in db is null, no need to uploadDeviceCardInfo2Server");
            }else{
                try {
                    if(CardInfoApi.upload(toCardInfoItems(dbCards),deviceInfo.getDeviceId(),deviceInfo.getDeviceSn())){
                        for (int i = 0; i < dbCards.size(); i++) {
                            TrafficRecord rr2 = dbCards.get(i);
                            rr2.setStatus(2);
                            rr.updateCard(rr2);
                        }
                        logger.info("uploadDeviceCardInfo2Server succ");
                    }else{
                        logger.info("uploadDeviceCardInfo2Server fail");
                    }
                } catch (Throwable e) {
                    logger.error("uploadDeviceCardInfo2Server error!" + e);
                }

            }
        }
    }

    /**
     * Builds one request item per record. The status goes as its string form or as null, and every
     * item carries the current user id.
     */
    private List<CardInfoSyncRequest.CardInfoItem> toCardInfoItems(List<TrafficRecord> trafficRecords){
        List<CardInfoSyncRequest.CardInfoItem> items = new ArrayList<>();
        for (int i = 0; i < trafficRecords.size(); i++) {
            CardInfoSyncRequest.CardInfoItem item = new CardInfoSyncRequest.CardInfoItem();
            TrafficRecord rr2 = trafficRecords.get(i);

            item.setCardNo(rr2.getCardNo());
            item.setCardType(rr2.getCardType());
            item.setCardStatus(rr2.getStatus() == null ? null : rr2.getStatus().toString());
            item.setAid(rr2.getAid());
            item.setCardName(rr2.getCardName());
            // A default flag of 1 becomes "01" and 0 becomes "00"; any other value leaves
            // defaultFlag unset on the item.
            if(rr2.getDefaultFlag() == 1){
                item.setDefaultFlag("01");
            }else if(rr2.getDefaultFlag() == 0){
                item.setDefaultFlag("00");
            }
            item.setUserId(UserManager.getUserId());
            items.add(item);
        }
        return items;
    }

    /**
     * Maps trade records to upload items. The trade time fills both tradeTime and tradeId, the
     * trade type goes into remark, and the status is always "00".
     */
    private List<TradeUploadModel.TradeRecordItem> toTradeItems(List<TradeRecord> trades){
        List<TradeUploadModel.TradeRecordItem> items = new ArrayList<>();
        for(int i = 0 ; i<trades.size() ; i++){

            TradeRecord rr = trades.get(i);
            TradeUploadModel.TradeRecordItem item =new TradeUploadModel.TradeRecordItem();
            // A new DeviceRepository is created for each record, and the city code is looked up by
            // that record's device serial.
            DeviceRepository deviceDao = new DeviceRepository();
            String cityCode = deviceDao.getCityCodeBySn(rr.getDeviceSn());
            item.setTradeTime(rr.getTradeTime());
            item.setCityCode(cityCode);

            item.setDeviceSn(rr.getDeviceSn());
            item.setRemark(rr.getTradeType());
            item.setMerchant(rr.getMerchant());
            item.setCardNo(rr.getCardNo());
            item.setBalance(rr.getBalance());
            item.setAmount(rr.getAmount());
            item.setStatus("00");
            item.setTradeId(rr.getTradeTime());
            items.add(item);

        }

        return items;
    }

    /**
     * Builds the account JSON body. The event, phone, reminder and SMS push switches go one lower
     * than stored, as in uploadAccount; emergency fields, goal steps, phone delay and the sync
     * switch go as stored.
     */
    private String toAccountJson(Account account){
        AccountJsonBean bean = new AccountJsonBean();
        AccountJsonBean.AccountJsonBeanBody body = new AccountJsonBean.AccountJsonBeanBody();

        body.setEmergency_call(account.getEmergencyCall());
        body.setEmergency_sms_content(account.getEmergencySmsContent());
        body.setGoal_steps(account.getGoalSteps());
        body.setSwitch_emergency(account.getEmergencySwitch());
        body.setSwitch_event_push(account.getEventPush()-1);
        body.setSwitch_phone_delay(account.getPhoneDelay());
        body.setSwitch_phone_push(account.getPhonePush()-1);
        body.setSwitch_reminder_push(account.getReminderPush()-1);
        body.setSwitch_sms_push(account.getSmsPush()-1);
        body.setSwitch_syn_server(account.getSyncServer());
        bean.setAccount(body);
        return new Gson().toJson(bean);
    }

    /**
     * Packs exactly the first four alarms into the first to fourth slots. The list must hold at
     * least four entries, or get throws IndexOutOfBoundsException.
     */
    private String toAlarmJson(List<Alarm> alarms){
        AlarmJsonBean bean = new AlarmJsonBean();

        AlarmJsonBean.AlarmJsonBeanBody one = toAlarmBody(alarms.get(0));
        AlarmJsonBean.AlarmJsonBeanBody two = toAlarmBody(alarms.get(1));
        AlarmJsonBean.AlarmJsonBeanBody three = toAlarmBody(alarms.get(2));
        AlarmJsonBean.AlarmJsonBeanBody four = toAlarmBody(alarms.get(3));

        AlarmJsonBean.AlarmJsonBeanBodyList list = new  AlarmJsonBean.AlarmJsonBeanBodyList();
        list.setFirstAlarm(one);
        list.setSecondAlarm(two);
        list.setThirdAlarm(three);
        list.setFourthAlarm(four);

        bean.setAlarm(list);
        return new Gson().toJson(bean);
    }

    /**
     * Copies the enabled state, hour, minute and repeat value; the repeat value is set through
     * setRepeatmode.
     */
    private AlarmJsonBean.AlarmJsonBeanBody toAlarmBody(Alarm alarm){
        AlarmJsonBean.AlarmJsonBeanBody body = new  AlarmJsonBean.AlarmJsonBeanBody();
        body.setEnabled(alarm.getEnabled());
        body.setHour(alarm.getHour());
        body.setMinute(alarm.getMinute());
        body.setRepeatmode(alarm.getRepeat());
        return body;
    }



    /**
     * Serializes an event with its current syncState, which is why uploadEvents sets that to 2
     * before calling it. The event's server key is not part of this JSON.
     */
    private String toEventJson(Event event){
        EventJsonBean bean = new EventJsonBean();
        bean.setContent(event.getContent());
        bean.setDeleteflag(event.getDeleteFlag());
        bean.setDstart(event.getDstart());
        bean.setRemindstate(event.getRemindState());
        bean.setRepeatition(event.getRepeatition());
        bean.setSynstate(event.getSyncState());
        return new Gson().toJson(bean);
    }

}
