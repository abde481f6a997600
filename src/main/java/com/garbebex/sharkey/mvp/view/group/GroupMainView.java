/*
 * The group main screen for paged member lists: one call to show a list, one to append more, and
 * one for the end of paging. It also covers the no-data, network-error and empty states, and the
 * like header, either from a JsonLike or as text.
 */
package com.garbebex.sharkey.mvp.view.group;

import com.garbebex.sharkey.mvp.biz.gson.groupMain.JsonLike;
import com.garbebex.sharkey.net.bean.group.response.GroupMainData;
import java.util.List;

/**
 * A group's notice and rank pages.
 */
public interface GroupMainView {

    void showNoData();

    void showToast(int type);

    void showNoNetwork();

    void showList(List<GroupMainData.GroupMember> list);

    void showNoMoreData();

    void appendList(List<GroupMainData.GroupMember> list);

    void showNetworkError();

    void showLoading();

    void showEmptyAdapter();

    void hideLikeHeader();

    void showLikeInfo(JsonLike data);

    void setLikeInfo(String like);
}
