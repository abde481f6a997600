/*
 * Types the server's answer to the activity list: BaseResponse supplies the head and the result
 * check, and Body is the body type. Body pairs the full id list with the items sent, so items may
 * cover fewer activities than ids; each Item holds nine string fields read through getters.
 */
package com.garbebex.sharkey.net.api.record.bean;

import com.garbebex.sharkey.net.bean.BaseResponse;
import java.util.List;

/**
 * Answer to the activity list: every activity id and the items asked for.
 */
public class RecordResponse extends BaseResponse<RecordResponse.Body> {

    public static class Body {
        /**
         * Nothing here defaults the two lists, so a list missing from the answer reads as null
         * rather than empty.
         */
        private List<String> ids;
        private List<Item> items;

        public List<String> getIds() {
            return ids;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        private String id;
        private String name;
        private String content;
        private String remark;
        private String status;
        private String type;
        private String date;
        private String time;
        private String value;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }
    }
}
