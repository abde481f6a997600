/*
 * Input of CardService.getActiveCode: mPanId names the card whose SMS code is requested.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class ActiveCodeParams {
    public String mPanId;
}
