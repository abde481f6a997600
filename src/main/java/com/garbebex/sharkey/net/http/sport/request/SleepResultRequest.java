/*
 * Fetches the sleep results for one device over a date range through the "sleepResult" call, with
 * the same parameters as SleepDataRequest.
 */
package com.garbebex.sharkey.net.http.sport.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.sport.response.SleepResultResponse;

/**
 * Download of one device's sleep results between two dates (yyyy-MM-dd).
 */
public final class SleepResultRequest {
    private SleepResultRequest() {
    }

    public static SleepResultResponse request(String mac, String sn, String userId, String token, String startDate,
                                              String endDate) throws Throwable {
        // The answer is returned as is, so callers check its result code before reading the
        // results.
        return ServerRequest.call("sleepResult", SleepResultResponse.class, "mac", mac, "sn", sn, "userId", userId,
                "token", token, "startDate", startDate, "endDate", endDate);
    }
}
