/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.result;

import com.unionpay.tsmservice.data.UniteAppDetail;

public class GetUniteAppListResult implements java.io.Serializable {
    private final UniteAppDetail[] appList;

    public GetUniteAppListResult(UniteAppDetail[] appList) {
        this.appList = appList;
    }

    public UniteAppDetail[] getAppList() {
        return appList;
    }
}
