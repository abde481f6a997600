/*
 * Lists the groups the user has joined, filters them by name as the search text changes, and shows
 * an empty, error or no-network panel in place of the list. A GroupListPresenter built in onCreate
 * loads the groups and answers through the GroupListView methods. showGroups stores the full list
 * that the search filter reads and creates the adapter that the filter updates. The back arrow,
 * system back and the error dialog all leave through finishWithResult, so each of these exits sets
 * the result code REQUEST_CODE_GROUP.
 */
package com.garbebex.sharkey.main.activity.group;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.db.entity.JoinedGroupInfo;
import com.garbebex.sharkey.net.api.group.model.GroupOperationBean;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.GroupListAdapter;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupListBizImpl;
import com.garbebex.sharkey.mvp.presenter.group.GroupListPresenter;
import com.garbebex.sharkey.mvp.view.group.GroupListView;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *         
 * @Description 活动列表展示页面
 *
 */
public class GroupListActivity extends BaseActivity implements GroupListView {
    /**
     * This value is passed to setResult as the result code, so the caller receives 2 in its result
     * callback.
     */
    public static final int REQUEST_CODE_GROUP = 2; // 活动

    private static final Logger LOGGER = LoggerFactory.getLogger(GroupListActivity.class.getSimpleName());
    
    private ListView groupListView; // 活动显示
    private RelativeLayout emptyView; // 无数据时显示的view
    private RelativeLayout errorView;// 错误提示
    private RelativeLayout noNetworkView;// 无网络提示

    private SearchView searchView; //搜索视图

    private TextView errorMessageText;
    /**
     * Holds the full list from the last showGroups call. The search filter always reads this list,
     * never a filtered one, so clearing the query restores every group.
     */
    private List<JoinedGroupInfo> groups;

    private GroupListAdapter groupAdapter; // 数据适配容器
    private GroupListPresenter presenter;// 活动列表presenter

    private Dialog loadingDialog; // 加载等待框
    private Dialog errorDialog; // 错误提示框
    private Dialog groupActionDialog;// 活动操作对话框

    /**
     * @Description 页面初始化
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);

        initViews();

        presenter = new GroupListPresenter(this,this,new GroupListBizImpl());
        // Results come back through the GroupListView methods below.
        presenter.loadGroups();
    }

    /**
     * @Description 页面控件初始化
     *
     */
    private void initViews() {
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back_grouplist);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWithResult();
            }
        });
        groupListView = (ListView) findViewById(R.id.lv_grouplist);
        emptyView = (RelativeLayout) findViewById(R.id.rl_emptyView);
        // ListView shows this view by itself while the adapter has no rows. The retry click also
        // shows it manually.
        groupListView.setEmptyView(emptyView);
        groupListView.setTextFilterEnabled(true);
        searchView = (SearchView) findViewById(R.id.search_grouplist);
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                LOGGER.debug("groupSearch onQueryTextSubmit");
                // Returning false leaves submit to SearchView's default handling, because
                // filtering already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                LOGGER.debug("groupSearch onQueryTextChange" + newText);
                List<JoinedGroupInfo> nGroups = new ArrayList<>();
                // Matching is a case-sensitive substring test on the name: the query "run" matches
                // "Morning run" but not "Run club". An empty query matches every name.
                for (int i=0; i<groups.size(); i++) {
                    JoinedGroupInfo info = groups.get(i);
                    String groupName= info.getGroupName();
                    if(groupName.contains(newText))
                        nGroups.add(groups.get(i));
                }
                // For an empty query the full stored list is restored and all status panels are
                // hidden, whatever the loop collected.
                if(TextUtils.isEmpty(newText)) {
                    hideStatusViews();
                    groupAdapter.setGroups(groups);
                }else{
                    // With no matches, the adapter is emptied and the error view is shown.
                    if (nGroups.size() == 0) {
                        groupAdapter.setGroups(nGroups);
                        showErrorMessage(getString(R.string.group_nodata));
                    } else {
                        hideStatusViews();
                        groupAdapter.setGroups(nGroups);
                        LOGGER.debug("groupSearch " + nGroups.size());
                    }
                }
                return false;
            }
        });

        errorView = (RelativeLayout) findViewById(R.id.rl_errorView);
        errorMessageText = (TextView) errorView.findViewById(R.id.tv_errorMsg);

        //点击重新加载
        noNetworkView = (RelativeLayout) findViewById(R.id.rl_noNetWorkView);
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During the retry the empty view stands in while loadGroups runs again.
                noNetworkView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                presenter.loadGroups();
            }
        });
    }

    protected void finishWithResult() {
        setResult(REQUEST_CODE_GROUP);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void showGroups(List<JoinedGroupInfo> groups) {
        this.groups = groups;
        // A new adapter is made on each call, so the list shows every group even if search text is
        // still present. The search box becomes visible only once data has arrived.
        groupAdapter = new GroupListAdapter(this, groups, presenter);
        groupListView.setAdapter(groupAdapter);

        searchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGroupDialog(JoinedGroupInfo groupInfo, GroupOperationBean.Operation action) {
        // The dialog is stored so dismissDialogs can close it.
        groupActionDialog = DialogUtils.showGroupDialog(this, groupInfo, action, presenter);
    }

    @Override
    public void dismissProgress() {
        ActivityProgressUtils.dismiss(this);
    }

    @Override
    public void showNoNetwork() {
        hideStatusViews();
        noNetworkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage(String message) {
        // Hiding all panels first keeps at most one status panel on screen at a time.
        hideStatusViews();
        errorView.setVisibility(View.VISIBLE);
        errorMessageText.setText(message);
    }

    private void hideStatusViews() {
        emptyView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }


    /**
     * @Description 显示加载数据等待框
     *
     */
    @Override
    public void showLoadingDialog(int stringId) {
        loadingDialog = DialogUtils.showLoadingDialog(this, stringId);
    }

    /**
     * @Description 显示错误提示框
     *
     */
    @Override
    public void showErrorDialog(int resId) {
        // Confirming closes the dialog and leaves the page with the same result as pressing back.
        errorDialog = DialogUtils.showMessageDialog(this, resId, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                finishWithResult();
            }
        });
    }

    /**
     * @Description 页面销毁时,结束对话框显示
     *
     */
    @Override
    public void dismissDialogs() {
        DialogUtils.dismissDialog(loadingDialog);
        DialogUtils.dismissDialog(errorDialog);
        DialogUtils.dismissDialog(groupActionDialog);
    }

    @Override
    protected void onDestroy() {
        dismissDialogs();
        super.onDestroy();
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(this,stringId,Toast.LENGTH_SHORT).show();
    }
}
