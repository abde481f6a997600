/*
 * Result of CardService.deleteApp, with no data: the empty constructor marks success, and the
 * other carries a code and message.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class AppDeleteResult extends BaseResult<Void> {

    public AppDeleteResult() {
    }

    public AppDeleteResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
