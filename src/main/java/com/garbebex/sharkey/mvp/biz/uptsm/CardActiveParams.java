/*
 * Input of CardService.activateCard: mPanId names the card, and activeCode holds the SMS code the
 * user typed.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class CardActiveParams {
    public String mPanId;
    public String activeCode;
}
