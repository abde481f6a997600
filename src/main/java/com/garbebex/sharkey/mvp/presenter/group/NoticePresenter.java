/*
 * Pages a group's notices, fetching each page through the biz's loadNotices and showing the first
 * page as the list, or the no-data view when it has no rows.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import com.garbebex.sharkey.mvp.biz.impl.group.GroupMainBiz;
import com.garbebex.sharkey.mvp.view.group.GroupMainView;
import com.garbebex.sharkey.net.api.group.GroupApi;

/**
 * The notices of a group, newest first.
 */
public class NoticePresenter extends GroupPagePresenter {

    public NoticePresenter(GroupMainView view, GroupMainBiz biz) {
        super(view, biz);
    }

    @Override
    protected GroupApi.PageResponse fetch(String groupId, int page) throws Throwable {
        return biz.loadNotices(groupId, page);
    }

    @Override
    protected void showFirstPage(GroupApi.PageResponse.Body body) {
        // A missing body or missing rows count as no data, the same as an empty list.
        if (body == null || body.getRows() == null || body.getRows().isEmpty()) {
            view.showNoData();
        } else {
            view.showList(body.getRows());
        }
    }
}
