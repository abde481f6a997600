/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.result;

import com.unionpay.tsmservice.data.CheckBinCodeInfo;

public class CheckBinCodeResult implements java.io.Serializable {
    private final CheckBinCodeInfo checkBinCodeInfo;

    public CheckBinCodeResult(CheckBinCodeInfo checkBinCodeInfo) {
        this.checkBinCodeInfo = checkBinCodeInfo;
    }

    public CheckBinCodeInfo getCheckBinCodeInfo() {
        return checkBinCodeInfo;
    }
}
