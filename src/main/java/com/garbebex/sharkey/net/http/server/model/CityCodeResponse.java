/*
 * Types the city codes answer: the body holds a list of Items, each a code with its name and
 * region code. CityCodeApi returns that list, or an empty one when the call fails or the body or
 * list is null.
 */
package com.garbebex.sharkey.net.http.server.model;

import com.garbebex.sharkey.net.bean.BaseResponse;
import java.util.List;

/**
 * Answer to the bank city codes download.
 */
public class CityCodeResponse extends BaseResponse<CityCodeResponse.Body> {

    public static class Body {
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        private String code;
        private String name;
        private String regionCode;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getRegionCode() {
            return regionCode;
        }
    }
}
