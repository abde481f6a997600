/*
 * Input of CardService.deleteApp: mPanId names the card whose application is removed.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class AppDeleteParams {
    public String mPanId;
}
