/*
 * Serves data for the main screen through the ImageLoader and DisplayStore interfaces by
 * delegating to local repositories, card queries, commands sent to the connected wearable, and
 * network servers. The class holds no state beyond a logger. Its methods build fresh repository,
 * query or command objects on each call, and fetch the connected device from DeviceManager each
 * time. A city code is resolved in order from the passed device info, then the local device store,
 * then the device itself, and a valid result is written back. Card records are merged into the
 * card repository, and bank details are fetched from the server only when stored values are blank.
 * Heart-rate and blood-oxygen history is pulled from the device starting after the newest stored
 * index.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.graphics.Bitmap;

import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.cmd.impl.BloodOxygenCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.BloodOxygenResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.CityCodeResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.DeviceSerNumResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.HeartRateCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.HeartRateResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.QueryCityCodeCmd;
import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.repository.BloodOxygenRepository;
import com.garbebex.sharkey.db.repository.DeviceCardInfoRepository;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.repository.HeartRateRepository;
import com.garbebex.sharkey.db.repository.TradeRecordRepository;
import com.garbebex.sharkey.db.api.IDeviceCardInfoRepository;
import com.garbebex.sharkey.db.store.DeviceStore;
import com.garbebex.sharkey.db.store.HeartRateStore;
import com.garbebex.sharkey.db.dao.HeartRecordRepo;
import com.garbebex.sharkey.event.card.BankInfoUpdateEvent;
import com.garbebex.sharkey.mvp.biz.DisplayStore;
import com.garbebex.sharkey.mvp.biz.ImageLoader;
import com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardModel;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.BeijingTrafficSelector;
import com.garbebex.sharkey.mvp.biz.model.core.CardInfoQuery;
import com.garbebex.sharkey.mvp.biz.model.core.CityCodeChecker;
import com.garbebex.sharkey.mvp.biz.model.core.CityInfoQuery;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.core.DeviceSaver;
import com.garbebex.sharkey.mvp.biz.model.core.DeviceSyncCmd;
import com.garbebex.sharkey.net.server.bank.request.BankInfoServer;
import com.garbebex.sharkey.net.server.bank.response.BankInfoResponse;
import com.garbebex.sharkey.net.server.device.request.DeviceInfoUploader;
import com.garbebex.sharkey.net.server.ota.BankInfoQuery;
import com.garbebex.sharkey.net.bean.ota.ResultHolder;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.util.Digests;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance fields, so every result depends only on the arguments and on the stores, device
 * and servers each method reaches.
 */
public class MainBizImpl implements ImageLoader,DisplayStore{

    private static final Logger logger = LoggerFactory.getLogger(MainBizImpl.class.getSimpleName());

    @Override
    public void addItem(DeviceInfo deviceInfo) {
        // Persistence is handed entirely to DeviceSaver, and nothing is reported back to the
        // caller.
        DeviceSaver.save(deviceInfo);
    }

    @Override
    public boolean removeItem(DeviceInfo deviceInfo) {
        boolean deviceSyncCmdSucc;
        // A device without a serial number is never synced: it returns false without running
        // DeviceSyncCmd, so callers see the same result as a failed sync.
        if (deviceInfo.getSn() != null) {
            DeviceSyncCmd deviceSyncCmd = new DeviceSyncCmd(deviceInfo);
            deviceSyncCmdSucc = deviceSyncCmd.execute();
        } else {
            logger.error("device.getSn == null");
            deviceSyncCmdSucc = false;
        }
        return deviceSyncCmdSucc;
    }

    /**
     *  得到银行卡的银行名称
     * @param cardNo
     * @param aid
     * @return
     */
    public String getBankTitle(String cardNo,String aid){
        String bankTitle = new DeviceCardInfoRepository().getBankName(cardNo, aid);
        // A null or empty name from the repository is replaced by the localized main_bank_title
        // string.
        if (bankTitle == null || bankTitle.length() == 0) {
            bankTitle = AppContext.getContext().getString(R.string.main_bank_title);
        }
        return bankTitle;
    }

    @Override
    public String getLabel(int position) {
        // getLabel returns the card's stored balance, while getDescription asks the same city card
        // to refresh it. The two methods differ only in that.
        CityInfoQuery cityInfoQuery = new CityInfoQuery();
        return cityInfoQuery.getCardInfo(position).getBalance();
    }

    @Override
    public String getDescription(int position) {
        logger.info("refreshCityBalance..");
        String cityCard = null;
        // Any exception from the lookup or the refresh is printed and swallowed, so the method
        // returns null instead of throwing.
        try {
            CityInfoQuery index = new CityInfoQuery();
            cityCard = index.getCardInfo(position).refreshBalance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityCard;
    }

    @Override
    public String getCode(int position) {
        // This is the CardInfoQuery counterpart of getLabel, and getUnit is the refreshing
        // counterpart of this method.
        CardInfoQuery info = new CardInfoQuery();
        return info.getCardInfo(position).getBalance();
    }

    @Override
    public String getUnit(int position) {
        String code = null;
        // Exceptions are printed and swallowed here as well, which leaves code null.
        try {
            CardInfoQuery info = new CardInfoQuery();
            code = info.getCardInfo(position).refreshBalance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public int getCount() {
        DeviceRepository deviceStore = new DeviceRepository();
        String connectedCityCode = deviceStore.getLatestCityCode();
        // Only a stored code of exactly 4 characters is converted. A null code or any other length
        // gives -1, the same value indexOf treats as unknown.
        if (connectedCityCode != null && connectedCityCode.length() == 4) {
            int cityCode = ByteUtils.hexToInt(connectedCityCode);
            return cityCode;
        }
        return -1;
    }

    @Override
    public int indexOf(DeviceInfo deviceInfo) {
        // Any known code, meaning anything other than -1, is returned at once without touching
        // storage, the device or the network.
        int code = deviceInfo.getCityCodeInfo().getCityCode();
        // 城市码未知时从本地或设备中查找
        if (-1 == code) {
            logger.info("don't know cityCode, send " + code);

            DeviceStore deviceStore = new DeviceRepository();
            String deviceSn = deviceInfo.getSn();
            // The local lookup is keyed by serial number, and -1 here means the store holds no
            // code for that device.
            code = deviceStore.getCityCodeValue(deviceSn);

            if (-1 == code) // 表示本地不存在该城市码则尝试从设备中读取
            {
                code = getCityCodeFromDevice();
                logger.debug("getConnectedCityCode get citycode form dev:{}", code);
            }

            // 保存有效的城市码
            if (-1 != code && -2 != code) {
                logger.debug("getConnectedCityCode save citycode:{}", code);
                DeviceInfo connectedDevice = DeviceManager.getConnectedDevice();
                connectedDevice.getCityCodeInfo().setCityCode(code);
                deviceStore.updateCityCodeBySn(ByteUtils.intToHex(code), deviceSn);
            }

            // The upload runs whenever the code was unknown on entry, including when resolution
            // still ended at -1 or -2. In that case the converted value of that result is what
            // gets sent.
            DeviceInfoUploader.upload(deviceInfo.getDeviceModel(), deviceSn, ByteUtils.intToHex(code), "", "", deviceInfo.getFirmwareVersion());
        }

        logger.info("getConnectedCityCode cityCode:" + code);
        return code;
    }

    /**
     * Returns -1 when no device is connected. UnionPay devices are read from SeInfoStore by
     * Bluetooth address, with no command sent. Any other device is queried over at most two rounds
     * of commands.
     */
    private int getCityCodeFromDevice() {
        DeviceInfo device = DeviceManager.getConnectedDevice();
        if (device == null)
            return -1;

        if (device.isUnionPayDevice()) {
            String cityCode = SeInfoStore.getInstance().getCityCode(device.getAddress());
            int cityCodeInt = ByteUtils.hexToInt(cityCode);
            logger.debug("up dev cityCode from SP:{}", cityCodeInt);
            return cityCodeInt;
        } else {
            boolean twoCount = false;
            // Each round sends one QueryCityCodeCmd with no retries and returns its code on any
            // non-null response. If that fails, a DeviceSerNumCmd with one retry checks whether
            // the device still answers. A reply in either round sets twoCount, and it stays set
            // even if the other round fails. Example: round one gets no city code but the serial
            // number answers, then round two gets no reply at all; twoCount is still true, so the
            // card selector runs.
            for (int i = 0; i < 2; i++) {

                QueryCityCodeCmd queryCityCodeCmd = new QueryCityCodeCmd();
                queryCityCodeCmd.setRetryTimes(0);
                CityCodeResponse cityCodeResponse = queryCityCodeCmd.execute();

                if (cityCodeResponse != null) {
                    int cityCode = cityCodeResponse.getCityCode();

                    logger.info("getCityCodeFromDevice succ:{}!", cityCode);

                    return cityCode;
                } else {
                    logger.error("queryCityCodeCmd run fail!");
                }

                logger.info("queryCityCodeCmd fail, run DeviceSerNumCmd for confirm!");
                DeviceSerNumCmd devSerNumCmd = new DeviceSerNumCmd();
                devSerNumCmd.setRetryTimes(1);

                DeviceSerNumResponse devSnNumResponse = (DeviceSerNumResponse) devSerNumCmd.execute();

                if (devSnNumResponse == null) {
                    logger.error("queryCityCodeCmd fail, run DeviceSerNumCmd still failed!");
                } else {
                    twoCount = true;
                }
            }

            // 设备有应答但未读到城市码时，由交通卡选择确定城市码
            if (twoCount) {
                // The selector's code is returned unfiltered; indexOf applies the -1/-2 check
                // afterwards.
                BeijingTrafficSelector cardSelector = new BeijingTrafficSelector();
                cardSelector.selectCity();
                return cardSelector.getCityCode();
            }
            // Reached only when neither round got any reply to either command.
            return -1;
        }
    }

    @Override
    public ResultHolder.OtaCheckInfo fetchResult(String publicKeyVersion, String deviceModel, String softVersion) throws Throwable {
        // The OTA check is passed to BankInfoQuery with an empty fourth argument, and any
        // Throwable from it reaches the caller unchanged.
        return BankInfoQuery.query(publicKeyVersion, deviceModel, softVersion, "");
    }

    @Override
    public void bindDevice(TrafficCardModel model, String sn, String defaultAID) {
        try {
            TradeRecordRepository tradeRecordRepo = new TradeRecordRepository();
            long lastCheckTime = tradeRecordRepo.getLastCheckTime();
            // Dividing by 3600000 gives whole hours since the epoch, and the stored check time is
            // compared in the same unit. Example: lastCheckTime 480000 and nowTime 480025 differ
            // by 25, so the upload runs; at 480024 the gap of 24 is not greater than 24, so it is
            // skipped.
            long nowTime = System.currentTimeMillis() / 3600000L;
            if ((nowTime - lastCheckTime) > 24L) { // 上次查询交易时间与现在的时间间隔大于24小时
                String tmpStr = "queryRecordAndUpload in MainActivity start，lastCheckTime=" + lastCheckTime + ",nowTime=" + nowTime;
                logger.info(tmpStr);
                model.queryRecordAndUpload(defaultAID, sn);
            } else {
                logger.info("queryRecordAndUpload noNeed，lastCheckTime=" + lastCheckTime + ",nowTime=" + nowTime);
            }
        } catch (Exception e) {
            // Repository and upload failures are logged and swallowed, so callers never see them.
            logger.error("queryRecordAndUpload in MainActivity excp,{}", e);
        }
    }

    @Override
    public String getTitle() {
        DeviceRepository deviceCardInfoRepository = new DeviceRepository();
        // The title is the name of the most recently stored device, or null when no device is
        // stored.
        Device device = deviceCardInfoRepository.findLatest();
        if (device != null) {
            String title = device.getName();
            return title;
        }
        return null;
    }

    /**
     * 查询
     *
     * @param cardNo
     * @param state
     * @return
     */
    @Override
    public TrafficRecord findByName(String cardNo, int state) {
        IDeviceCardInfoRepository deviceCardInfoRepository = new DeviceCardInfoRepository();
        List<TrafficRecord> list = deviceCardInfoRepository.listByCardNoAndType(cardNo, state);
        // Only a null list yields null. Otherwise the first record matching the card number and
        // the state, which is passed as the type, is returned.
        if (list != null) {
            TrafficRecord trafficRecord = list.get(0);
            return trafficRecord;
        }
        return null;
    }
    @Override
    public Bitmap loadImage(String imagePath) {
        // A null or empty path returns null without calling Digests.loadBitmap. A null bitmap from
        // the loader also ends in null.
        if (imagePath != null && !imagePath.equals("")) {
            Bitmap bitmap =Digests.loadBitmap(imagePath);
            if (bitmap != null)
                return bitmap;
        }
        return null;
    }

    @Override
    public List<TrafficRecord> listByName(String cardNo) {
        IDeviceCardInfoRepository deviceCardInfoRepository = new DeviceCardInfoRepository();
        // The type is fixed at 1 here, whereas findByName takes it from its caller.
        List<TrafficRecord> list = deviceCardInfoRepository.listByCardNoAndType(cardNo, 1);
        return list;
    }

    @Override
    public boolean isReady() {
        // Returns true only when a device is connected and no card-info row exists for its serial
        // number. With no device, or with a stored row, it returns false.
        DeviceInfo deviceInfo = DeviceManager.getConnectedDevice();
        if (deviceInfo == null) {
            return false;
        }
        String sn = deviceInfo.getSn();
        DeviceCardInfoRepository deviceCardInfoRepository = new DeviceCardInfoRepository();
        if (deviceCardInfoRepository.findBySn(sn) == null) {
            return true;
        }
        return false;
    }

    @Override
    public void saveCard(String sn, String cardNo, String aid) {
        try {
            IDeviceCardInfoRepository deviceCardInfoRepository = new DeviceCardInfoRepository();
            TrafficRecord trafficRecord = deviceCardInfoRepository.findByCardNoAndAid(cardNo, aid);
            String balance = trafficRecord.getBalance();
            String cardName = trafficRecord.getBankName();
            String cardNumber = trafficRecord.getDisplayNo();
            // The server is contacted only when at least one of balance, bank name or display
            // number is blank in the stored record. When all three are filled, nothing is written.
            if (!StringUtils.isBlank(balance)
                    && !StringUtils.isBlank(cardName)
                    && !StringUtils.isBlank(cardNumber)) {
                logger.error("deviceCardInfo in db , not need queryBankInfoFromSer");
            }else {
                BankInfoResponse cardInfoResp = BankInfoServer.queryBankInfo(sn);
                String bkno = cardInfoResp.getBody().getBankInfo().getBankNo();
                String cardname = cardInfoResp.getBody().getBankInfo().getCardName();
                String cno = cardInfoResp.getBody().getBankInfo().getCardNo();
                // Each server field overwrites the stored one only when it is non-blank, so a
                // partial reply keeps the existing values. The bank number is written through
                // setBalance.
                if (!StringUtils.isBlank(bkno))
                    trafficRecord.setBalance(bkno);
                if (!StringUtils.isBlank(cardname))
                    trafficRecord.setBankName(cardname);
                if (!StringUtils.isBlank(cno)) {
                    trafficRecord.setDisplayNo(cno);
                    // The event is posted only when a card number came back. It is posted before
                    // updateCard, and it carries the in-memory record.
                    EventBus.getDefault().post(new BankInfoUpdateEvent(trafficRecord));
                }
                deviceCardInfoRepository.updateCard(trafficRecord);
            }

        } catch (Throwable e) {
            // Any Throwable from the lookup, the server call or the update is logged and
            // swallowed.
            logger.error("queryBankInfoFromSer excp," + e);
        }
    }

    @Override
    public void addRecord(TrafficRecord record) {
        IDeviceCardInfoRepository deviceCardInfoRepository = new DeviceCardInfoRepository();
        // Existing cards are matched by card number and card type together.
        List<TrafficRecord> list =  deviceCardInfoRepository.listByCardNoAndType(record.getCardNo(),record.getCardType());
        // A null list means no such card exists, so the whole record is inserted.
        if(list == null){
            deviceCardInfoRepository.addCard(record);
        }else{
            //如果查询出来的卡是已经存在的了，则把卡号和卡名称更新一下
            TrafficRecord trafficRecord = list.get(0);
            // Blank incoming values never overwrite stored ones. When the card already exists,
            // every other field of the incoming record, such as its balance, is ignored.
            if(!StringUtils.isBlank(record.getDisplayNo())){
                trafficRecord.setDisplayNo(record.getDisplayNo());
            }
            if(!StringUtils.isBlank(record.getCardName())){
                trafficRecord.setCardName(record.getCardName());
            }
            deviceCardInfoRepository.updateCard(trafficRecord);
        }
    }

    @Override
    public boolean isValid(int cityCode) {
        // Whether a city code is supported is decided entirely by CityCodeChecker.
        return CityCodeChecker.isSupported(cityCode);
    }

    @Override
    public int getPosition(int pos) {
        // getPosition and getName read the card type and the card number of the city card at pos.
        // getIndex reads the type from CardInfoQuery instead.
        CityInfoQuery cityInfoQuery = new CityInfoQuery();
        return cityInfoQuery.getCardInfo(pos).getCardType();
    }

    @Override
    public String getName(int pos) {
        CityInfoQuery cityInfoQuery = new CityInfoQuery();
        return cityInfoQuery.getCardInfo(pos).getCardNo();
    }

    @Override
    public int getIndex(int position) {
        CardInfoQuery info = new CardInfoQuery();
        return info.getCardInfo(position).getCardType();
    }

    /**
     * An immutable holder of a key, a value, a unit and an integer type, all fixed at
     * construction. No method in this class creates one.
     */
    public static class ItemInfo {
        public final String key;
        public final String value;
        public final String unit;
        public final int type;

        public ItemInfo(String key, String value, String unit,int type) {
            this.key = key;
            this.value = value;
            this.unit = unit;
            this.type = type;
        }
    }

    @Override
    public ArrayList<HashMap<String, Object>> getItems(){
        // Builds four navigation entries in display order: motion, info, discovery, mine. Each is
        // a map with a drawable id under nav_icon and a localized title under nav_title, and new
        // maps are built on every call.
        ArrayList<HashMap<String, Object>> data=new ArrayList<>();

        HashMap<String, Object> fragmentTab1 = new HashMap<>();
        HashMap<String, Object> fragmentTab2 =new HashMap<>();
        HashMap<String, Object> fragmentTab3 = new HashMap<>();
        HashMap<String, Object> fragmentTab4 =new HashMap<>();

        fragmentTab1.put("nav_icon", R.drawable.main_sport);//motion
        fragmentTab1.put("nav_title", AppContext.getContext().getString(R.string.main_motion_title));

        fragmentTab2.put("nav_icon", R.drawable.main_remind);//info
        fragmentTab2.put("nav_title", AppContext.getContext().getString(R.string.main_info_title));

        fragmentTab3.put("nav_icon", R.drawable.main_find);//discovery
        fragmentTab3.put("nav_title", AppContext.getContext().getString(R.string.main_discovery_title));

        fragmentTab4.put("nav_icon", R.drawable.main_my);//mine
        fragmentTab4.put("nav_title", AppContext.getContext().getString(R.string.main_mine_title));

        data.add(fragmentTab1);
        data.add(fragmentTab2);
        data.add(fragmentTab3);
        data.add(fragmentTab4);

        return data;
    }

    /**
     * 菜单栏
     * @return
     */
    @Override
    public ArrayList<HashMap<String,Object>> getEntries() {
        // Uses the same map layout as getItems but with six entries, adding shop and service
        // between discovery and mine.
        ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> fragmentTab1= new HashMap<String, Object>();
        HashMap<String, Object> fragmentTab2= new HashMap<String, Object>();
        HashMap<String, Object> fragmentTab3= new HashMap<String, Object>();
        HashMap<String, Object> fragmentTab4= new HashMap<String, Object>();
        HashMap<String, Object> fragmentTab5= new HashMap<String, Object>();
        HashMap<String, Object> fragmentTab6= new HashMap<String, Object>();

        fragmentTab1.put("nav_icon", R.drawable.main_sport);
        fragmentTab1.put("nav_title", AppContext.getContext().getString(R.string.main_motion_title));

        fragmentTab2.put("nav_icon", R.drawable.main_remind);
        fragmentTab2.put("nav_title", AppContext.getContext().getString(R.string.main_info_title));

        fragmentTab3.put("nav_icon", R.drawable.main_find);
        fragmentTab3.put("nav_title", AppContext.getContext().getString(R.string.main_discovery_title));

        fragmentTab4.put("nav_icon", R.drawable.main_market);
        fragmentTab4.put("nav_title", AppContext.getContext().getString(R.string.main_shop_title));

        fragmentTab5.put("nav_icon", R.drawable.main_service);
        fragmentTab5.put("nav_title", AppContext.getContext().getString(R.string.main_service_title));

        fragmentTab6.put("nav_icon", R.drawable.main_my);
        fragmentTab6.put("nav_title", AppContext.getContext().getString(R.string.main_mine_title));

        data.add(fragmentTab1);
        data.add(fragmentTab2);
        data.add(fragmentTab3);
        data.add(fragmentTab4);
        data.add(fragmentTab5);
        data.add(fragmentTab6);
        return data;
    }

    @Override
    public void clearAll() {
        //同步设备心率数据
        SharkeyApplication.appLogger.debug("maintabheart -- 同步设备的心率数据");
        // The time of the newest stored heart rate for the connected device's id is the index to
        // resume from, or 0 when none is stored. Example: a latest stored time of 57 sends
        // HeartRateCmd(57, current formatted time).
        HeartRateStore heartRateRepository=new HeartRateRepository();
        String address= DeviceManager.getConnectedDevice().getDeviceId();
        HeartRate heartRate=heartRateRepository.findLatestByDevice(address);
        // getTime() is a Long narrowed with intValue, so the index is only carried over intact
        // while it fits in an int.
        int lastIndex= heartRate == null ? 0 : heartRate.getTime().intValue();
        HeartRateCmd heartRateCmd=new HeartRateCmd(lastIndex, TimeUtils.format(new Date()));
        HeartRateResponse heartRateResponse= (HeartRateResponse) heartRateCmd.execute();
        // A null response counts as an empty list, so a failed command only writes a log line.
        List<HeartRateResponse.HeartRateItem> list=heartRateResponse == null ? new ArrayList<HeartRateResponse.HeartRateItem>() : heartRateResponse.getItems();
        if(list.size()>0){
            SharkeyApplication.appLogger.debug("maintabheart -- 从设备返回的心率数据为"+list.toString());

            for(int i=0;i<list.size();i++){
                HeartRateResponse.HeartRateItem data=list.get(i);
                // Each item's index becomes the record's time, its value is stored as a string,
                // the device id links the row, and the flag starts false. One row is added per
                // item, so three items give three add calls.
                HeartRate heartRate_1=new HeartRate(Long.valueOf(data.getIndex()),""+(data.getValue()),address,Boolean.valueOf(false));
                HeartRateRepository heartRepository1=new HeartRateRepository();
                heartRepository1.add(heartRate_1);
            }
        }else{
            SharkeyApplication.appLogger.debug("maintabheart -- 设备没有返回心率新数据");
        }
    }

    @Override
    public void refresh() {
        //同步设备的血氧数据
        SharkeyApplication.appLogger.debug("maintabheartoxygen -- 同步设备的血氧数据");
        // Follows the same resume-from-latest pattern as clearAll, using BloodOxygenRepository's
        // getLatest and addBloodOxygen for blood oxygen.
        HeartRecordRepo repository=new BloodOxygenRepository();
        String address=DeviceManager.getConnectedDevice().getDeviceId();
        BloodOxygen bloodOxygen =repository.getLatest(address);
        // With no stored reading the index is 0. Otherwise it is the newest stored time, narrowed
        // to an int.
        int bloodOxygenIndex = bloodOxygen == null ? 0 : bloodOxygen.getTime().intValue();

        BloodOxygenCmd bloodOxygenCmd=new BloodOxygenCmd(bloodOxygenIndex, TimeUtils.format(new Date()));
        BloodOxygenResponse bloodOxygenRespUnt= (BloodOxygenResponse) bloodOxygenCmd.execute();

        // A null response again counts as an empty list, so nothing is stored and only the no-data
        // line is logged.
        List<BloodOxygenResponse.BloodOxygenItem> list=bloodOxygenRespUnt == null ? new ArrayList<BloodOxygenResponse.BloodOxygenItem>() : bloodOxygenRespUnt.getItems();
        if(list.size()>0){
            SharkeyApplication.appLogger.debug("maintaboxygen -- 从设备返回的血氧数据为"+list.toString());

            for(int i=0;i<list.size();i++){
                BloodOxygenResponse.BloodOxygenItem data=list.get(i);
                // Mirrors the heart-rate mapping: the item index becomes the time, the value
                // becomes a string, the device id is attached and the flag is false, with one
                // insert per returned item.
                BloodOxygen bloodOxygen_1=new BloodOxygen(Long.valueOf(data.getIndex()),""+(data.getValue()),address,Boolean.valueOf(false));
                BloodOxygenRepository bloodOxygenRepository=new BloodOxygenRepository();
                bloodOxygenRepository.addBloodOxygen(bloodOxygen_1);
            }
        }else{
            SharkeyApplication.appLogger.debug("maintaboxygen -- 设备没有返回血氧新数据");
        }
    }
}
