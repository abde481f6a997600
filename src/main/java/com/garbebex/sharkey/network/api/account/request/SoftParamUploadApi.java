/*
 * Builds two kinds of "paramUpload" call for the user named in a SoftParamRequest. One sends the
 * push switches as the key setting and a map of sedentary hours as the app key setting. The other
 * sends a SedentarySoftParam object as the app key setting alone. Neither catches errors.
 */
package com.garbebex.sharkey.network.api.account.request;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.network.api.account.request.param.AccountSoftParam;
import com.garbebex.sharkey.network.api.account.request.param.SedentarySoftParam;
import com.garbebex.sharkey.network.api.account.request.param.SoftParamRequest;
import com.garbebex.sharkey.network.api.account.request.param.SportSoftParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads of the user's parameter settings; the server hands them back in the parameter
 * settings download.
 */
public final class SoftParamUploadApi {
    private SoftParamUploadApi() {
    }

    /**
     * The push switches become the key settings, the sedentary interval the app setting.
     */
    public static BaseResponse uploadAccount(SoftParamRequest request, AccountSoftParam account, SportSoftParam sport) throws Throwable {
        // The map keys are the names sent for each value. sitInterval is the only key both uploads
        // share: here it comes from a String, while in SedentarySoftParam it comes from an
        // Integer.
        Map<String, String> appKeySetting = new HashMap<String, String>();
        appKeySetting.put("sitInterval", sport.getSedentaryInterval());
        appKeySetting.put("sitStartHour", sport.getSedentaryStartHour());
        appKeySetting.put("sitEndHour", sport.getSedentaryEndHour());
        appKeySetting.put("sitPeriod", sport.getReminderPeriod());
        return ServerRequest.call("paramUpload", BaseResponse.class, "userId", request.getUserId(),
                "token", request.getToken(), "keySetting", account, "appKeySetting", appKeySetting);
    }

    /**
     * Only the app key setting is sent here; no key setting goes with it.
     */
    public static BaseResponse uploadSedentary(SoftParamRequest request, SedentarySoftParam sedentary) throws Throwable {
        return ServerRequest.call("paramUpload", BaseResponse.class, "userId", request.getUserId(),
                "token", request.getToken(), "appKeySetting", sedentary);
    }
}
