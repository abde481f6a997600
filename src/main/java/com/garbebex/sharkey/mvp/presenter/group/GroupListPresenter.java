/*
 * Backs the list of open groups. loadGroups fetches them on backgroundExecutor, and showGroups
 * reads the response on the UI thread. Tapping a group opens a dialog whose operation is quit when
 * the biz reports the group joined, and join otherwise. The confirmed operation returns through
 * operate, which runs it in the background under a progress indicator and reports the result as a
 * toast. Both paths handle result code 0029 as an expired token, setting that state and posting a
 * TokenErrorEvent.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import android.app.Activity;
import android.content.Context;

import com.garbebex.sharkey.db.entity.JoinedGroupInfo;
import com.garbebex.sharkey.event.auth.TokenErrorEvent;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupListBizImpl;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.group.GroupListView;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The groups open to join: lists them, asks before joining one (or quitting one already joined)
 * and carries it out.
 */
public class GroupListPresenter extends BasePresenter implements GroupOperationCallback {
    private static final Logger LOG = LoggerFactory.getLogger(GroupListPresenter.class.getSimpleName());

    /**
     * Used for the no-data message string and, when it is an Activity, for the progress indicator
     * in operate.
     */
    private final Context context;
    private final GroupListView view;
    private final GroupListBizImpl biz;

    public GroupListPresenter(Context context, GroupListView view, GroupListBizImpl biz) {
        this.context = context;
        this.view = view;
        this.biz = biz;
    }

    public void loadGroups() {
        view.showLoadingDialog(R.string.group_loading);
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GroupApi.GroupSquareResponse response = null;
                try {
                    response = biz.loadOpenGroups();
                } catch (Throwable e) {
                    LOG.error("group list failed", e);
                }
                final GroupApi.GroupSquareResponse r = response;
                uiExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissDialogs();
                        // A null response here means the call threw.
                        showGroups(r);
                    }
                });
            }
        });
    }

    /**
     * Picks one outcome: null shows no network, 0029 the token path, then no data, the list, or
     * the load-failed dialog.
     */
    void showGroups(GroupApi.GroupSquareResponse response) {
        if (response == null) {
            view.showNoNetwork();
            return;
        }
        if (tokenExpired(response)) {
            return;
        }
        // A missing body is treated like an empty group list.
        List<JoinedGroupInfo> groups = response.getBody() == null ? null : response.getBody().getGroups();
        // Code 0002 shows no data even when not a success, and a success with no groups shows the
        // same message; any other failure gets the error dialog.
        if ("0002".equals(response.getResultCode()) || (response.isSuccess() && (groups == null || groups.isEmpty()))) {
            view.showErrorMessage(context.getString(R.string.group_nodata));
        } else if (response.isSuccess()) {
            view.showGroups(groups);
        } else {
            view.showErrorDialog(R.string.group_load_failed);
        }
    }

    /**
     * A group of the list was tapped: asks whether to join it, or to quit it when already joined.
     */
    public void onGroupClick(JoinedGroupInfo group) {
        // The dialog carries a new Operation built from this name, which operate later compares
        // with JOIN to choose its toast.
        String name = biz.isJoined(group) ? GroupOperationBean.Operation.QUIT : GroupOperationBean.Operation.JOIN;
        view.showGroupDialog(group, new GroupOperationBean.Operation(name));
    }

    /**
     * The user confirmed the operation on the group.
     */
    @Override
    public void operate(final JoinedGroupInfo group, final GroupOperationBean.Operation operation) {
        // A Context that is not an Activity gets no progress indicator, though dismissProgress
        // still runs afterwards.
        if (context instanceof Activity) {
            ActivityProgressUtils.showProgress((Activity) context);
        }
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BaseResponse<Object> response = null;
                try {
                    response = biz.operate(group, operation);
                } catch (Throwable e) {
                    LOG.error("group " + operation.getName() + " failed", e);
                }
                final BaseResponse<Object> r = response;
                uiExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgress();
                        if (r == null) {
                            view.showToast(R.string.all_network_is_not_available);
                        } else if (r.isSuccess()) {
                            // A name equal to JOIN gives the join toast; any other successful
                            // operation is reported as a quit.
                            view.showToast(GroupOperationBean.Operation.JOIN.equals(operation.getName())
                                    ? R.string.group_join_done : R.string.group_quit_done);
                        } else if (!tokenExpired(r)) {
                            view.showToast(R.string.group_operation_refused);
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks only at the result code, not at isSuccess; returns true after marking the token
     * expired and posting TokenErrorEvent.
     */
    private boolean tokenExpired(BaseResponse<?> response) {
        if ("0029".equals(response.getResultCode())) {
            UserManager.getTokenState().setExpired(true);
            EventBus.getDefault().post(new TokenErrorEvent());
            return true;
        }
        return false;
    }
}
