package com.garbebex.sharkey.mvp.biz.uptsm;

import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.db.repository.UpAppDataRepository;

import java.util.List;

/**
 * Card states: "03"/"04" applied but the card application not (fully) downloaded, "02"
 * downloaded and waiting for activation, "00" active.
 */
public class CardDbServiceImpl implements CardDbService {
    public static final String STATE_ACTIVE = "00";
    public static final String STATE_DOWNLOADED = "02";
    public static final String STATE_APPLIED = "03";

    private final UpAppDataRepository repository = new UpAppDataRepository();

    @Override
    public List<CardInfo> getCards(String key) {
        return repository.findAllByKey(key);
    }

    @Override
    public CardInfo getDefaultCard(String key) {
        return repository.findDefault(key);
    }

    @Override
    public CardInfo findCard(String key, String appId) {
        for (CardInfo card : repository.findAllByKey(key)) {
            if (appId != null && appId.equals(card.getAppAid())) {
                return card;
            }
        }
        return null;
    }

    @Override
    public void saveCard(CardInfo card) {
        repository.save(card);
    }

    /**
     * Called once the card application is on the band: the card now waits for activation.
     */
    @Override
    public void updateCardState(String key, String appId) {
        setCardState(key, appId, STATE_DOWNLOADED);
    }

    @Override
    public void setCardState(String key, String appId, String state) {
        CardInfo card = findCard(key, appId);
        if (card != null) {
            card.setStatus(state);
            repository.save(card);
        }
    }

    @Override
    public void deleteCard(String key, String appId) {
        CardInfo card = findCard(key, appId);
        if (card != null) {
            repository.delete(card);
        }
    }

    /**
     * Flags the card with this reference id as the default and clears the flag on the others.
     */
    @Override
    public void setDefaultCard(String key, String cardRefId) {
        for (CardInfo card : repository.findAllByKey(key)) {
            card.setDefaultFlag(cardRefId != null && cardRefId.equals(card.getAppAid()) ? "1" : "0");
            repository.save(card);
        }
    }
}
