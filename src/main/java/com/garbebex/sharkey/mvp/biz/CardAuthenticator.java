/*
 * One call maps card number, pin, type and serial to an OtaCheckInfo, and may throw any Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.net.bean.ota.ResultHolder;

public interface CardAuthenticator {
    ResultHolder.OtaCheckInfo authenticate(String cardNo, String pin, String cardType, String serial) throws Throwable;
}
