package com.garbebex.sharkey.mvp.biz.uptsm;

public class GetDefaultCardResult2 extends BaseResult<String> {

    /** @param defaultCard AID of the default card, null when there is none */
    public GetDefaultCardResult2(String defaultCard) {
        super(defaultCard);
    }

    public GetDefaultCardResult2(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
