/*
 * Declares one method that turns remark, percent and result code into text.
 */
package com.garbebex.sharkey.mvp.biz.callback;

public interface OtaStatusFormatter {
    String formatResult(String remark, String resultPercent, String resultCode) throws Throwable;
}
