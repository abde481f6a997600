/*
 * Keeps the card built by the last call to findByName or findById. The balance, record and
 * card-type reads all go to that card, so one of the two finders must run first. Every read talks
 * to the card over the APDU channel that the caller holds open.
 */
package com.garbebex.sharkey.mvp.biz.impl.card;

import com.garbebex.sharkey.mvp.biz.ConfigSource;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.CardFactory;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCard;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCardQuery.TrafficRecord;

import java.util.List;

/**
 * 银行托管的交通卡或银行卡：卡号、余额和交易明细。调用方负责打开/关闭APDU通道。
 */
public class BankCardModel implements ConfigSource {
    private final CardFactory factory = new CardFactory();
    /**
     * Set by the last finder call and replaced by the next one; every other method reads it.
     */
    private TrafficCard card;

    /** @param modelName 银行卡应用AID */
    @Override
    public TrafficCard findByName(String modelName) {
        card = factory.createBankCard(modelName);
        return card;
    }

    /** @param mxBusServiceId 城市代码 */
    @Override
    public TrafficCard findById(int mxBusServiceId) {
        card = factory.createCityCard(mxBusServiceId);
        return card;
    }

    @Override
    public List<TrafficRecord> queryList(String name, String recordId) throws Exception {
        // name and recordId are not used; the records read from the card are parsed by that same
        // card.
        return card.parseRecords(card.readCommandResults());
    }

    /** @return 余额 */
    @Override
    public String getServerUrl() throws Exception {
        return card.queryBalance();
    }

    /** @return 卡号；选择卡应用失败时为空串 */
    @Override
    public String getLocale() throws Exception {
        if (!card.isValid()) {
            return "";
        }
        return card.getCardType();
    }
}
