/*
 * Pages a group's ranking through the biz's loadRank; the first page shows its rows and, when the
 * body carries a like, the like info alongside them.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import com.garbebex.sharkey.mvp.biz.impl.group.GroupMainBiz;
import com.garbebex.sharkey.mvp.view.group.GroupMainView;
import com.garbebex.sharkey.net.api.group.GroupApi;

/**
 * The like ranking of a group's members, with the last like the user got above it.
 */
public class RankPresenter extends GroupPagePresenter {

    public RankPresenter(GroupMainView view, GroupMainBiz biz) {
        super(view, biz);
    }

    @Override
    protected GroupApi.PageResponse fetch(String groupId, int page) throws Throwable {
        return biz.loadRank(groupId, page);
    }

    @Override
    protected void showFirstPage(GroupApi.PageResponse.Body body) {
        boolean empty = body == null || body.getRows() == null || body.getRows().isEmpty();
        boolean liked = body != null && body.getLike() != null;
        // Only a page with neither rows nor a like shows no data; with a like but no rows, an
        // empty adapter is set and the like info is still shown.
        if (empty && !liked) {
            view.showNoData();
            return;
        }
        if (empty) {
            view.showEmptyAdapter();
        } else {
            view.showList(body.getRows());
        }
        if (liked) {
            view.showLikeInfo(body.getLike());
        } else {
            view.hideLikeHeader();
        }
    }
}
