package com.garbebex.sharkey.network.api.health.request;

import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.network.api.health.request.data.HeartOxygenDayData;

import java.util.List;

/**
 * Upload of a device's heart rate ("01") or blood oxygen ("02") values, one entry per day.
 */
public final class HeartDataApi {
    private HeartDataApi() {
    }

    /**
     * Returns the result code.
     */
    public static String uploadHeartData(String userId, String token, String type, List<HeartOxygenDayData> days,
                                         String deviceId, String sn) throws Throwable {
        return ServerRequest.call("heartData", BaseResponse.class, "userId", userId, "token", token, "type", type,
                "days", days, "deviceId", deviceId, "sn", sn).getResultCode();
    }
}
