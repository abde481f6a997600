/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 */
package com.unionpay.tsmservice.result;

import com.unionpay.tsmservice.data.CardTypeListItem;

public class GetSupportedCardTypeListResult implements java.io.Serializable {
    private final CardTypeListItem[] appList;

    public GetSupportedCardTypeListResult(CardTypeListItem[] appList) {
        this.appList = appList;
    }

    public CardTypeListItem[] getAppList() {
        return appList;
    }
}
