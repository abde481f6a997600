/*
 * Runs the group detail screen's network calls on backgroundExecutor and hands each result to
 * uiExecutor, so view and field updates happen in the posted runnables. loadData fetches the
 * details and, only when they succeed, page 1 of the members. loadMoreMembers then asks for page +
 * 1 while the loading flag and the last page's hasMore allow it. The members list gathers every
 * page, and the view receives a copy each time. Refused responses go through refused, which turns
 * result code 0029 into the expired-token state.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import com.garbebex.sharkey.event.auth.TokenErrorEvent;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupInfoBizImpl;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.group.GroupInfoView;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.api.group.model.GroupMembersBean;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A group's detail screen: details and the first page of members, more members on demand, the
 * information switch, and quitting.
 */
public class GroupInfoPresenter extends BasePresenter {
    private static final Logger LOG = LoggerFactory.getLogger(GroupInfoPresenter.class.getSimpleName());

    private final GroupInfoView view;
    private final GroupInfoBizImpl biz;
    /**
     * All members loaded so far, in page order; cleared only when page 1 arrives through loadData.
     */
    private final List<GroupMembersBean.Member> members = new ArrayList<GroupMembersBean.Member>();
    /**
     * Last members page that arrived; the next request asks for page + 1.
     */
    private int page;
    /**
     * Taken from the last page body; loadMoreMembers does nothing while it is false, including
     * before the first page.
     */
    private boolean hasMore;
    /**
     * Set before a detail or members request and cleared in the UI step, so no more-members
     * request starts while another request or loadData is pending.
     */
    private boolean loading;

    public GroupInfoPresenter(GroupInfoView view, GroupInfoBizImpl biz) {
        this.view = view;
        this.biz = biz;
    }

    public void loadData() {
        final String groupId = view.getGroupId();
        view.showLoading(R.string.group_loading);
        loading = true;
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Still null after the try only if a call threw, which the UI step reports as no
                // network.
                GroupApi.DetailResponse detail = null;
                GroupApi.MembersResponse first = null;
                try {
                    detail = biz.loadDetail(groupId);
                    // Members are requested only after a successful detail response.
                    if (detail.isSuccess()) {
                        first = biz.loadMembers(groupId, 1);
                    }
                } catch (Throwable e) {
                    LOG.error("group detail failed", e);
                }
                final GroupApi.DetailResponse d = detail;
                final GroupApi.MembersResponse m = first;
                uiExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        view.dismissDialogs();
                        // A thrown call shows the network error; a failed members response alone
                        // still shows the details, just without members.
                        if (d == null) {
                            view.showError(R.string.all_network_is_not_available);
                        } else if (refused(d)) {
                            return;
                        } else {
                            view.showGroupDetail(d.getBody());
                            if (m != null && m.isSuccess() && m.getBody() != null) {
                                // Page 1 replaces earlier members, so a reload does not duplicate
                                // rows.
                                page = 1;
                                members.clear();
                                addMembers(m.getBody());
                                view.showMembers(m.getBody().getCreatorId(), new ArrayList<GroupMembersBean.Member>(members));
                            }
                        }
                    }
                });
            }
        });
    }

    public void loadMoreMembers() {
        // Skips while any load is pending, or when the last page said no more follow.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        final String groupId = view.getGroupId();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GroupApi.MembersResponse response = null;
                try {
                    // Asks for the page after the last one received; page advances only in the UI
                    // step after success, so a failed request is retried with the same number.
                    response = biz.loadMembers(groupId, page + 1);
                } catch (Throwable e) {
                    LOG.error("group members failed", e);
                }
                final GroupApi.MembersResponse m = response;
                uiExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        // An unsuccessful response clears loading but shows nothing and keeps page
                        // unchanged.
                        if (m == null) {
                            view.showToast(R.string.all_network_is_not_available);
                        } else if (m.isSuccess() && m.getBody() != null) {
                            page++;
                            addMembers(m.getBody());
                            view.updateMembers(new ArrayList<GroupMembersBean.Member>(members));
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores the switch; if the server does not take it, the switch goes back.
     */
    public void changeSwitchState(final boolean isOpen) {
        final String groupId = view.getGroupId();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays false both on an exception and on a refused response, and either case
                // turns the switch back; success posts nothing.
                boolean done = false;
                try {
                    done = biz.setSwitch(groupId, isOpen).isSuccess();
                } catch (Throwable e) {
                    LOG.error("group switch failed", e);
                }
                if (!done) {
                    uiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // Puts the switch to the opposite of the requested state.
                            view.setSwitchState(!isOpen);
                            view.showToast(R.string.all_network_is_not_available);
                        }
                    });
                }
            }
        });
    }

    public void quitGroup() {
        final String groupId = view.getGroupId();
        view.showLoading(R.string.group_loading);
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BaseResponse<Object> response = null;
                try {
                    response = biz.quit(groupId);
                } catch (Throwable e) {
                    LOG.error("group quit failed", e);
                }
                final BaseResponse<Object> r = response;
                uiExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissDialogs();
                        if (r == null) {
                            view.showToast(R.string.all_network_is_not_available);
                        } else if (r.isSuccess()) {
                            view.showToast(R.string.group_quit_done);
                            view.openMyGroup();
                        } else {
                            // The return value is not needed here, because a non-success response
                            // always triggers either the token event or the error.
                            refused(r);
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends one page's members (a null list adds none) and shows the footer only while the body
     * says more pages follow.
     */
    private void addMembers(GroupApi.MembersResponse.Body body) {
        if (body.getMembers() != null) {
            members.addAll(body.getMembers());
        }
        hasMore = body.hasMore();
        if (hasMore) {
            view.showFooter();
        } else {
            view.hideFooter();
        }
    }

    /**
     * Tells a refusal: an expired token goes to the token screen, anything else closes this one.
     */
    private boolean refused(BaseResponse<?> response) {
        // A successful response is not a refusal and shows nothing.
        if (response.isSuccess()) {
            return false;
        }
        // Marks the token expired in UserManager and posts TokenErrorEvent; any other failure code
        // shows the group-notice error instead.
        if ("0029".equals(response.getResultCode())) {
            UserManager.getTokenState().setExpired(true);
            EventBus.getDefault().post(new TokenErrorEvent());
        } else {
            view.showError(R.string.group_quit_notice);
        }
        return true;
    }
}
