/*
 * Builds card views through CardFactory: city cards by city code, and bank multi-app cards by AID,
 * with the AIDs taken from the stored multi-app city table.
 */
package com.garbebex.sharkey.mvp.biz.model.core;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.BankMultiAppCityCode;
import com.garbebex.sharkey.db.repository.BankMultiAppCityCodeRepository;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.CardFactory;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 银行托管的交通卡和金融多应用卡
 */
public class CardInfoQuery {
    private final CardFactory factory = new CardFactory();

    public boolean isSupported(int cityCode) {
        return factory.isSupportedCity(cityCode);
    }

    public TrafficCard getCard(int cityCode) {
        return factory.createCityCard(cityCode);
    }

    public CardSummary getCardInfo(int cityCode) {
        // The card is created now and captured by the reader, so every balance refresh of this
        // summary queries the same card object.
        final TrafficCard card = getCard(cityCode);
        return new CardSummary(cityCode, card.getCardNo(), card.getFlag(), new Callable<String>() {
            @Override
            public String call() throws Exception {
                return card.queryBalance();
            }
        });
    }

    /** @return 金融多应用的应用AID列表 */
    public List<String> getAidList() {
        List<String> aids = new ArrayList<String>();
        // Reads the table on every call; the list keeps the repository's order and is empty when
        // the table is.
        for (BankMultiAppCityCode code : new BankMultiAppCityCodeRepository().listBankCityCodes()) {
            aids.add(code.getCityCode());
        }
        return aids;
    }

    /** @return 该应用的卡号；选择应用失败时为空串 */
    public String readCardNo(String aid, DeviceInfo deviceInfo) {
        TrafficCard card = factory.createBankCard(aid);
        // A null card from the factory and an invalid card both give the empty string.
        if (card == null || !card.isValid()) {
            return "";
        }
        return card.getCardType();
    }
}
