package com.garbebex.sharkey.mvp.biz.uptsm;

import com.garbebex.sharkey.db.entity.CardInfo;

import java.util.List;

/**
 * The bank cards applied for on one band, stored under the band's key.
 */
public interface CardDbService {
    List<CardInfo> getCards(String key);

    CardInfo getDefaultCard(String key);

    CardInfo findCard(String key, String appId);

    void saveCard(CardInfo card);

    void updateCardState(String key, String appId);

    void setCardState(String key, String appId, String state);

    void deleteCard(String key, String appId);

    void setDefaultCard(String key, String cardRefId);
}
