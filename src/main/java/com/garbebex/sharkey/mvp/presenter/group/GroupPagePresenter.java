/*
 * Shared paging logic for a group's list pages. Subclasses supply fetch for one page and
 * showFirstPage. load runs fetch on backgroundExecutor and passes the result to show on the UI
 * thread. loadData always requests page 1, and loadMore requests the page after the last one
 * received. show chooses the outcome from the result code and whether the body has rows, and marks
 * the end of the data when no more pages follow.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import com.garbebex.sharkey.event.auth.TokenErrorEvent;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupMainBiz;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.group.GroupMainView;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One paged list of a group's main screen: the first page on loadData, the next on loadMore.
 * "0002" is no data, "0029" an expired token; any other refusal means the user is no longer in
 * the group, which the screen tells before it closes.
 */
public abstract class GroupPagePresenter extends BasePresenter {
    private static final Logger LOG = LoggerFactory.getLogger(GroupPagePresenter.class.getSimpleName());

    protected final GroupMainView view;
    protected final GroupMainBiz biz;
    /**
     * Last page shown; reset to 1 by loadData and moved to a later page only when that page
     * brought rows.
     */
    private int page;

    protected GroupPagePresenter(GroupMainView view, GroupMainBiz biz) {
        this.view = view;
        this.biz = biz;
    }

    protected abstract GroupApi.PageResponse fetch(String groupId, int page) throws Throwable;

    /** Shows a first page that came back empty or with rows. */
    protected abstract void showFirstPage(GroupApi.PageResponse.Body body);

    public void loadData(final String groupId) {
        page = 1;
        load(groupId, true);
    }

    public void loadMore(String groupId) {
        load(groupId, false);
    }

    private void load(final String groupId, final boolean first) {
        // Worked out on the calling thread and captured, so show knows which page the response
        // answers.
        final int wanted = first ? 1 : page + 1;
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GroupApi.PageResponse response = null;
                try {
                    response = fetch(groupId, wanted);
                } catch (Throwable e) {
                    LOG.error("group page " + wanted + " failed", e);
                }
                final GroupApi.PageResponse result = response;
                uiExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        show(result, first, wanted);
                    }
                });
            }
        });
    }

    void show(GroupApi.PageResponse response, boolean first, int wanted) {
        if (response == null) {
            // A first-page failure shows the no-network state; a later-page failure shows only a
            // network error and keeps the rows already listed.
            if (first) {
                view.showNoNetwork();
            } else {
                view.showNetworkError();
            }
            return;
        }
        String code = response.getResultCode();
        GroupApi.PageResponse.Body body = response.getBody();
        if ("0029".equals(code)) {
            UserManager.getTokenState().setExpired(true);
            EventBus.getDefault().post(new TokenErrorEvent());
        } else if ("0000".equals(code) || "0002".equals(code)) {
            // A null body, null rows and an empty row list all count as empty.
            boolean empty = body == null || body.getRows() == null || body.getRows().isEmpty();
            if (first) {
                // The first page always goes to the subclass, even when empty, so it can choose
                // its own empty view.
                showFirstPage(body);
            } else if (!empty) {
                // An empty later page leaves page unchanged, so the next loadMore asks for the
                // same number again.
                page = wanted;
                view.appendList(body.getRows());
            }
            // Rows plus hasMore keep paging open; otherwise the end of the data has been reached.
            if (!empty && body.hasMore()) {
                return;
            }
            // An empty first page skips showNoMoreData and leaves the display to showFirstPage:
            // page 1 with 20 rows and no more shows the list and then no-more, while an empty page
            // 3 shows only no-more.
            if (!first || !empty) {
                view.showNoMoreData();
            }
        } else {
            view.showToast(R.string.group_quit_notice);
        }
    }
}
