/*
 * Result of CardService.getActiveCode. The one-string constructor marks success through the base
 * constructor and keeps expireNote; the two-string constructor carries the failure code and
 * message.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class ActiveCodeResult extends BaseResult<Void> {
    public String expireNote;

    public ActiveCodeResult(String expireNote) {
        this.expireNote = expireNote;
    }

    public ActiveCodeResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
