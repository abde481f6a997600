/*
 * Result of CardService.getSupportedCardList. On success, data holds the CardTypeListItem array
 * from the TSM library; otherwise the result holds the service's code and message.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import com.unionpay.tsmservice.data.CardTypeListItem;

public class SupportedCardListResult extends BaseResult<CardTypeListItem[]> {

    public SupportedCardListResult(CardTypeListItem[] cardList) {
        super(cardList);
    }

    public SupportedCardListResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
