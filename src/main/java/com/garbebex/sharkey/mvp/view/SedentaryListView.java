/*
 * Declares a paged list screen for the RecordList.Entry items that DataUtils.toBeanList produces,
 * with refresh, load-more, empty and all-loaded states.
 */
package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.net.api.record.bean.RecordList;

import java.util.List;

public interface SedentaryListView
{
    void showList(List<RecordList.Entry> sedentaryList);

    void appendList(List<RecordList.Entry> sedentaryList);

    void stopLoadingMore();

    void hideRefreshing();

    void showEmptyList();

    void showAllLoaded();

}
