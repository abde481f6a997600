/*
 * Sends the given daily records with the user id and token through the "dataReport" call. It
 * returns a plain BaseResponse with no typed body.
 */
package com.garbebex.sharkey.net.http.user.api;

import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

import java.util.List;

/**
 * Reports daily values (steps) that the rankings are computed from.
 */
public final class DataReportApi {
    private DataReportApi() {
    }

    public static BaseResponse report(String userId, String token, String repeat, List<DataReportReq.Record> records) throws Throwable {
        // The records list goes out as one parameter value, and repeat is passed through
        // unchanged.
        return ServerRequest.call("dataReport", BaseResponse.class, "userId", userId, "token", token,
                "repeat", repeat, "records", records);
    }
}
