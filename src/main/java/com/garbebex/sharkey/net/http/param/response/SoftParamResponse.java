package com.garbebex.sharkey.net.http.param.response;

import com.garbebex.sharkey.net.bean.BaseResponse;
import java.util.List;

/**
 * Answer to the soft parameter download: one JSON string per parameter (alarms, account settings).
 */
public class SoftParamResponse extends BaseResponse<SoftParamResponse.Body> {

    public static class Body {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private SoftParams softParams;

        public SoftParams getSoftParams() {
            return softParams;
        }
    }

    public static class SoftParams {
        private List<String> values;

        public List<String> getValues() {
            return values;
        }
    }
}
