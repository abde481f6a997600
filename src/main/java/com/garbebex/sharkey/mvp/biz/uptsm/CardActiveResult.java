/*
 * Result of CardService.activateCard: on success, data holds the service's activation result
 * string; otherwise the result holds the code and message.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class CardActiveResult extends BaseResult<String> {

    public CardActiveResult(String activeResult) {
        super(activeResult);
    }

    public CardActiveResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
