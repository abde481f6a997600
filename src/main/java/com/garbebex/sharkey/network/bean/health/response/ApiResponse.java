package com.garbebex.sharkey.network.bean.health.response;

import com.garbebex.sharkey.net.bean.BaseResponse;

/**
 * Answer to the heart rate or blood oxygen date query: the earliest date (yyyy-MM-dd) the server holds values for.
 */
public class ApiResponse extends BaseResponse<ApiResponse.Body> {

    public static class Body {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String earliestDate;

        public String getEarliestDate() {
            return earliestDate;
        }
    }
}
