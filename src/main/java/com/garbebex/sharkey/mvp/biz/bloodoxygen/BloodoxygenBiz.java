package com.garbebex.sharkey.mvp.biz.bloodoxygen;

import com.google.gson.Gson;
import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.db.repository.BloodOxygenRepository;
import com.garbebex.sharkey.db.repository.HeartRateRepository;
import com.garbebex.sharkey.mvp.biz.gson.JsonHeartOxygen;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.network.api.health.request.data.HeartOxygenDayData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Brings the user's blood oxygen ("02") and heart rate ("01") values of a date range
 * (yyyy-MM-dd) from the server into the local tables, as synced rows.
 */
public class BloodoxygenBiz {
    private static final Logger logger = LoggerFactory.getLogger(BloodoxygenBiz.class.getSimpleName());

    /** Blood oxygen values between the two dates; true when they were stored. */
    public boolean loadRange(String startDate, String endDate) {
        List<HealthDay> days = download("02", startDate, endDate);
        if (days == null) {
            return false;
        }
        BloodOxygenRepository repository = new BloodOxygenRepository();
        for (HealthDay day : days) {
            for (JsonHeartOxygen value : values(day)) {
                repository.insertOrReplace(new BloodOxygen((long) value.getTime(), String.valueOf(value.getValue()),
                        day.sn, true));
            }
        }
        return true;
    }

    /** Heart rate values between the two dates; true when they were stored. */
    public boolean fetchData(String startDate, String endDate) {
        List<HealthDay> days = download("01", startDate, endDate);
        if (days == null) {
            return false;
        }
        HeartRateRepository repository = new HeartRateRepository();
        for (HealthDay day : days) {
            for (JsonHeartOxygen value : values(day)) {
                repository.insertOrReplace(new HeartRate((long) value.getTime(), String.valueOf(value.getValue()),
                        day.deviceId, true));
            }
        }
        return true;
    }

    /** The blood oxygen values shown after login, from startDate up to endDate. */
    public boolean downloadRealtimeData(String endDate, String startDate) {
        return loadRange(startDate, endDate);
    }

    /** The heart rate values the statistics after login are drawn from, startDate up to endDate. */
    public boolean downloadStatData(String endDate, String startDate) {
        return fetchData(startDate, endDate);
    }

    /** The days the server holds, empty for none ("0002"), null when the download failed. */
    private List<HealthDay> download(String type, String startDate, String endDate) {
        try {
            HealthResponse response = ServerRequest.call("healthDownload", HealthResponse.class,
                    "userId", UserManager.getUserId(), "token", UserManager.getToken(), "type", type,
                    "startDate", startDate, "endDate", endDate);
            if ("0002".equals(response.getResultCode())) {
                return Collections.emptyList();
            }
            return response.isSuccess() ? response.getBody().data : null;
        } catch (Throwable e) {
            logger.error("download health data exp", e);
            return null;
        }
    }

    private static List<JsonHeartOxygen> values(HeartOxygenDayData day) {
        JsonHeartOxygen[] values = new Gson().fromJson(day.getJson(), JsonHeartOxygen[].class);
        return values == null ? Collections.<JsonHeartOxygen>emptyList() : Arrays.asList(values);
    }

    static class HealthDay extends HeartOxygenDayData {
        String deviceId;
        String sn;
    }

    static class HealthResponse extends BaseResponse<HealthResponse.Body> {
        static class Body {
            List<HealthDay> data;
        }
    }
}
