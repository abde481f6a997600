/*
 * getSummary packs the first answer into a result map and listItems fetches later pages by id,
 * both through the same request helper with the logged-in user's id and token.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.Summary;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.common.DataUtils;
import com.garbebex.sharkey.net.api.record.bean.RecordList;
import com.garbebex.sharkey.net.api.record.bean.RecordResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动列表：服务器返回全部活动ID和第一页活动，更多活动按ID（逗号分隔）取
 */
public class ActivityListBizImpl implements Summary {

    /**
     * @return "resultCode"；成功时另有 "activityIds"（String[]）和 "activityList"（List&lt;RecordList.Entry&gt;）
     */
    @Override
    public Map<String, Object> getSummary() {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // An empty id list is what asks for all ids and the first page.
            RecordResponse response = request("");
            result.put("resultCode", response.getResultCode());
            // Ids and items are added only together, on success; otherwise the map holds just
            // resultCode.
            if (response.isSuccess() && response.getBody() != null && response.getBody().getIds() != null) {
                result.put("activityIds", response.getBody().getIds().toArray(new String[0]));
                result.put("activityList", DataUtils.toBeanList(response.getBody().getItems()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param type 要取的活动ID，逗号分隔
     * @return 这些活动，失败时为null
     */
    @Override
    public List<RecordList.Entry> listItems(String type) {
        try {
            RecordResponse response = request(type);
            if (response.isSuccess() && response.getBody() != null) {
                return DataUtils.toBeanList(response.getBody().getItems());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Null covers both a failed answer and a thrown error, so callers cannot tell them apart.
        return null;
    }

    private RecordResponse request(String ids) throws Throwable {
        return ServerRequest.call("activityList", RecordResponse.class, "userId", UserManager.getUserId(),
                "token", UserManager.getToken(), "ids", ids);
    }
}
