/*
 * Result of CardService.getAppList. On success, data holds the UniteAppDetail array from the TSM
 * library; otherwise the result holds the service's code and message.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import com.unionpay.tsmservice.data.UniteAppDetail;

public class AppListResult extends BaseResult<UniteAppDetail[]> {

    public AppListResult(UniteAppDetail[] appList) {
        super(appList);
    }

    public AppListResult(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }
}
