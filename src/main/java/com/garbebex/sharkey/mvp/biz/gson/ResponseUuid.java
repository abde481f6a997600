package com.garbebex.sharkey.mvp.biz.gson;

import java.util.List;

/**
 * The notify UUIDs of a product revision (JSON).
 */
public class ResponseUuid {
    private List<String> notifyUUIDS;

    public List<String> getNotifyUUIDS() {
        return notifyUUIDS;
    }
}
