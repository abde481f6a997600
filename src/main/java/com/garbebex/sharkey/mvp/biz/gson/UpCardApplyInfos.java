package com.garbebex.sharkey.mvp.biz.gson;

import java.util.List;

/**
 * The UnionPay cards applied on one device, as the app-info JSON kept by the server.
 */
public class UpCardApplyInfos {
    private List<UpAppDataJson> cardApplyInfos;

    public List<UpAppDataJson> getCardApplyInfos() {
        return cardApplyInfos;
    }

    public void setCardApplyInfos(List<UpAppDataJson> cardApplyInfos) {
        this.cardApplyInfos = cardApplyInfos;
    }
}
