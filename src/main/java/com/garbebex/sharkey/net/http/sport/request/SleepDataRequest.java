/*
 * Fetches raw sleep data for one device, named by mac and sn, over a date range through the
 * "sleepData" call.
 */
package com.garbebex.sharkey.net.http.sport.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.http.sport.response.SleepDataResponse;

/**
 * Download of one device's raw sleep data between two dates (yyyy-MM-dd).
 */
public final class SleepDataRequest {
    private SleepDataRequest() {
    }

    public static SleepDataResponse request(String mac, String sn, String userId, String token, String startDate,
                                            String endDate) throws Throwable {
        // All six values go out as name/value pairs in this order; the dates are passed as given
        // and aren't checked here.
        return ServerRequest.call("sleepData", SleepDataResponse.class, "mac", mac, "sn", sn, "userId", userId,
                "token", token, "startDate", startDate, "endDate", endDate);
    }
}
