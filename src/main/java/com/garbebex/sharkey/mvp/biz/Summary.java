/*
 * Returns an untyped summary map and the RecordList entries selected by a type string.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.net.api.record.bean.RecordList;

import java.util.List;
import java.util.Map;

public interface Summary {
    Map<String, Object> getSummary();
    List<RecordList.Entry> listItems(String type);
}
