/*
 * Input of CardService.checkBin: pan is the full card number the user typed.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

public class CheckBinParams {
    public String pan;
}
