/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.result;

import com.unionpay.tsmservice.data.AppUniteApplyRecord;

public class GetActivityUniteApplyResult implements java.io.Serializable {
    private final AppUniteApplyRecord applyResult;

    public GetActivityUniteApplyResult(AppUniteApplyRecord applyResult) {
        this.applyResult = applyResult;
    }

    public AppUniteApplyRecord getApplyResult() {
        return applyResult;
    }
}
