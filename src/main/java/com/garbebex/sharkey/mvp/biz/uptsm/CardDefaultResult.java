/*
 * Result of CardService.setDefaultCard, with no data: the empty constructor marks success, and the
 * other carries a code and message.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class CardDefaultResult extends BaseResult<Void> {

    public CardDefaultResult() {
    }

    public CardDefaultResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
