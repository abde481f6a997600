/*
 * Wraps one TrafficCardQuery that ProcessorFactory picks for the city code given at construction.
 * The query answers both the class's own readers and the SessionInfo calls, with user and band
 * details taken from UserManager and DeviceManager. Some getters only forward, so getCardTitle
 * returns the balance and getCardNo the card number. queryRecordAndUpload stores the records and
 * then posts a TradeEvent.
 */
package com.garbebex.sharkey.mvp.biz.impl.card;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.PluginAppInfo;
import com.garbebex.sharkey.db.repository.PluginAppInfoRepository;
import com.garbebex.sharkey.event.sync.TradeEvent;
import com.garbebex.sharkey.mvp.biz.SessionInfo;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.ProcessorFactory;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCardQuery;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 城市交通卡：按城市代码选取查询类，读取卡号、余额和交易明细。调用方负责打开/关闭APDU通道。
 */
public class TrafficCardModel implements SessionInfo {
    /** 城市交通卡的卡类型（银行卡为1） */
    public static final int CARD_TYPE_CITY = 0;

    private final int cityCode;
    private final TrafficCardQuery query;

    public TrafficCardModel(int cityCode) {
        this.cityCode = cityCode;
        // The query stays fixed for the object's life, so another city needs a new
        // TrafficCardModel.
        this.query = new ProcessorFactory().createProcessor(cityCode);
    }

    /** 插件应用按4位十六进制城市代码登记 */
    public static String toAppId(int cityCode) {
        // Gives upper-case hex padded to four digits: city code 4097 gives 1001 and 26 gives 001A.
        // Codes above 0xFFFF give more than four digits.
        return String.format("%04X", cityCode);
    }

    public String readCardType() {
        return query.getCityName();
    }

    public String readBalance() throws Exception {
        return query.queryBalance();
    }

    /** @return 交通接口类型：0 正常，1 错误，2 不支持 */
    public String readValidity() {
        return String.valueOf(query.getTrafficType());
    }

    public String readCardNo() throws Exception {
        return query.loadCardNumber();
    }

    /**
     * 读取交易明细并存入交易记录表后上传，已存在的交易跳过
     * @param aid 默认应用AID
     * @param sn 设备序列号
     */
    public void queryRecordAndUpload(String aid, String sn) throws Exception {
        // aid is not used. The card number is read before the records, and the TradeEvent is
        // posted only if saveRecords returns without throwing.
        query.saveRecords(sn, query.loadCardNumber(), toAppId(cityCode), query.readRecords());
        EventBus.getDefault().post(new TradeEvent());
    }

    @Override
    public String getAccount() {
        return UserManager.getUserName();
    }

    @Override
    public PluginAppInfo getPluginAppInfo(int appType) {
        // appType is turned into the same four-digit hex form that queryRecordAndUpload passes to
        // saveRecords for the city code.
        return new PluginAppInfoRepository().findById(toAppId(appType));
    }

    @Override
    public String getCardNo() throws Exception {
        return readCardNo();
    }

    @Override
    public String getDeviceId() throws Exception {
        DeviceInfo device = DeviceManager.getCurrentDevice();
        // With no current band, the device id is the empty string, not null.
        return device == null ? "" : device.getDeviceId();
    }

    @Override
    public String getCardTitle() throws Exception {
        return readBalance();
    }

    @Override
    public int getCardType() {
        return CARD_TYPE_CITY;
    }

    @Override
    public String getTitle() {
        return query.getCityName();
    }

    @Override
    public List<TrafficCardQuery.TrafficRecord> getCardRecords(String cardTitle, String cardNo) throws Exception {
        // cardTitle and cardNo are not used; the records are read fresh from the card on each
        // call.
        return query.parseRecords(query.readRecords());
    }

    @Override
    public String getUserId() {
        return UserManager.getUserId();
    }

    @Override
    public String getDeviceType() {
        DeviceInfo device = DeviceManager.getCurrentDevice();
        return device == null ? "" : String.valueOf(device.getDeviceType());
    }
}
