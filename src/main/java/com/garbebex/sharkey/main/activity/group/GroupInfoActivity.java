/*
 * Shows one group's details and member grid, and implements GroupInfoView so the
 * GroupInfoPresenter built in onCreate can push data, dialogs and toasts back into the page.
 * initViews runs before the presenter is created and loads, so the view fields that the callbacks
 * use are already set. Bottom-of-list detection uses two listeners that share the flingPending
 * flag, and either listener can ask the presenter for more members. showGroupDetail fills the
 * header and then chooses one of three states for the bottom row: a manage entry (for an admin who
 * has the right and a URL), a hidden row, or a quit entry for other members.
 */
package com.garbebex.sharkey.main.activity.group;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.net.api.group.model.GroupDetailBean;
import com.garbebex.sharkey.net.api.group.model.GroupMembersBean;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.GroupMemberAdapter;
import com.garbebex.sharkey.main.custom.view.MyGridView;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupInfoBizImpl;
import com.garbebex.sharkey.mvp.presenter.group.GroupInfoPresenter;
import com.garbebex.sharkey.mvp.view.group.GroupInfoView;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * @Description 活动详细信息页面
 *
 */
public class GroupInfoActivity extends BaseActivity implements GroupInfoView {
    private SwitchView infoSwitch;//活动信息公开开关
    private GroupInfoPresenter presenter;// 活动信息presenter
    private GroupMemberAdapter memberAdapter;// 成员适配器

    private Dialog loadingDialog;// 加载等待框
    private Dialog errorDialog; // 错误提示框
    private Dialog quitDialog;// 退出活动对话框


    //群成员相关组件
    private MyGridView memberGridView;// 成员显示
    private ScrollView memberScrollView;// 成员滚动视图
    private LinearLayout memberLayout;// 成员显示容器
    private LinearLayout footerLayout;// 成员显示底部
    /**
     * Set when a finger lifts while content remains below, so the scroll listener can load once
     * the scroll reaches the bottom. It is cleared on a new touch-down or after it fires, so each
     * lift triggers at most one load through this path.
     */
    private boolean flingPending;// 抬起手指后仍在滚动

    /**
     * @Description 初始化页面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);

        initViews();

        presenter = new GroupInfoPresenter(this,new GroupInfoBizImpl());
        // loadData starts the fetch, and results come back through the GroupInfoView methods
        // below.
        presenter.loadData();
    }

    /**
     * @Description 初始化控件
     */
    private void initViews() {
        infoSwitch = (SwitchView) findViewById(R.id.switch_groupdetail_info);
        // Each toggle is passed straight to the presenter as true for on and false for off.
        infoSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn() {
                presenter.changeSwitchState(true);
            }

            @Override
            public void onSwitchOff() {
                presenter.changeSwitchState(false);
            }
        });
        // 标题栏标题设置
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        title.setText(R.string.group_title_detail);

        // 返回事件
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back_groupinfo);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        memberGridView = (MyGridView) findViewById(R.id.mgv_groupdetail_member);
        memberScrollView = (ScrollView) findViewById(R.id.sv_groupdetail_member);
        memberLayout = (LinearLayout) findViewById(R.id.ll_groupdetail_member);
        footerLayout = (LinearLayout) findViewById(R.id.ll_footer);

        // Catches the bottom being reached after the finger is lifted, e.g. at the end of a fling.
        memberScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // canScrollVertically(1) turns false once no content remains below. Checking
                // flingPending first ignores scroll changes while the finger is still down, such
                // as a drag.
                if(flingPending && !memberScrollView.canScrollVertically(1)) {
                    flingPending = false;
                    presenter.loadMoreMembers();
                }
            }
        });

        memberScrollView.setOnTouchListener(new View.OnTouchListener() {
            private int scrollY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new touch cancels any pending check, so reaching the bottom during a drag
                    // does not load. The lift that ends the drag decides instead.
                    flingPending = false;
                }
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    scrollY = memberScrollView.getScrollY();
                    // At the bottom, the scroll offset equals content height minus viewport
                    // height. For example, content of 1200 px in an 800 px viewport is at the
                    // bottom at offset 400. canScrollVertically also treats one pixel short as
                    // the bottom; if still moving, the scroll listener checks when it gets there.
                    if(!memberScrollView.canScrollVertically(1)) {
                        // 滑动到底部
                        presenter.loadMoreMembers();
                    } else {
                        flingPending = true;
                    }
                }
                // Returning false leaves the event unconsumed, so the ScrollView still drags and
                // flings normally.
                return false;
            }
        });

    }

    /**
     * @Description 页面销毁
     *
     */
    @Override
    protected void onDestroy() {
        // 取消对话框显示，防止内存泄露
        dismissDialogs();
        super.onDestroy();
    }

    @Override
    public String getGroupId() {
        Intent intent = getIntent();
        // The extra is reread from the launching intent on each call, and is null if the caller
        // did not supply it.
        return intent.getStringExtra("groupId");
    }

    @Override
    public void showLoading(int stringId) {
        // The handle is kept so dismissDialogs can close the dialog. If this is called again, the
        // reference is replaced and only the latest dialog is dismissed there.
        loadingDialog = DialogUtils.showLoadingDialog(this, stringId);
    }

    @Override
    public void showError(int resId) {
        // Its button closes the dialog and then finishes the activity, so an error leaves the
        // page.
        errorDialog = DialogUtils.showMessageDialog(this, resId, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * @Description 取消对话框显示，防止内存泄露
     *
     */
    @Override
    public void dismissDialogs() {
        // These three fields are the only dialogs this page tracks; onDestroy runs this before the
        // superclass teardown.
        DialogUtils.dismissDialog(loadingDialog);
        DialogUtils.dismissDialog(errorDialog);
        DialogUtils.dismissDialog(quitDialog);
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(getApplicationContext(), stringId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGroupDetail(final GroupDetailBean.GroupDetail groupDetail) {
        // 1、显示活动标志
        ImageView iconIv = (ImageView) findViewById(R.id.siv_groupdetail_icon);
        TextView nameTv = (TextView) findViewById(R.id.tv_groupdetail_name);
        TextView num = (TextView) findViewById(R.id.tv_groupdetail_num);
        TextView introduction = (TextView) findViewById(R.id.tv_groupdetail_introduction);

        // The icon is center-cropped and then clipped by GlideCircleTransform. Glide.with(this)
        // ties the request to this activity's lifecycle.
        Glide.with(this).load(groupDetail.getIconUrl()).centerCrop()
                .transform(new GlideCircleTransform(this)).into(iconIv);
        // For a member count of 12, this builds "(12", then the person label, then ")".
        num.setText("(" + groupDetail.getMemberCount() + getString(R.string.group_detail_person) + ")");
        nameTv.setText(StringUtils2.truncate(groupDetail.getGroupName(), 10));
        introduction.setText(groupDetail.getIntroduction());

        // A switchFlag of "0" turns the switch on. Any other value, including null, turns it off,
        // because equals is called on the constant.
        if("0".equals(groupDetail.getSwitchFlag())) {
            setSwitchState(true);
        } else {
            setSwitchState(false);
        }

        RelativeLayout quitOrManageRv = (RelativeLayout) findViewById(R.id.rl_groupdetail_quit_or_manage);
        TextView quitOrManageTv = (TextView) findViewById(R.id.tv_groupdetail_quit_or_manage);

        // Only an isAdmin value of exactly "1" takes the admin path. Null or any other value falls
        // through to the quit entry.
        if("1".equals(groupDetail.getIsAdmin())) {
            // 判断是否为管理员
            if("1".equals(groupDetail.getHasManageRight()) && !StringUtils.isBlank(groupDetail.getManageUrl())) {
                // 有权限且有跳转地址
                final String address = groupDetail.getManageUrl();
                quitOrManageRv.setVisibility(View.VISIBLE);
                quitOrManageTv.setText(R.string.group_detail_manage);
                quitOrManageRv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("titleName", getString(R.string.group_detail_manage));
                        intent.putExtra("jumpAddress", address);
                        // getGroupId reads this activity's intent at click time and forwards the
                        // same id.
                        intent.putExtra("groupId", getGroupId());
                        intent.setClass(GroupInfoActivity.this, GroupManagerActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                // 无权限或者没有跳转地址
                quitOrManageRv.setVisibility(View.GONE);
            }
        } else {
            // 普通成员可以退出活动
            quitOrManageRv.setVisibility(View.VISIBLE);
            quitOrManageTv.setText(R.string.group_detail_quit);
            quitOrManageRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new confirm dialog is created on each click and stored so dismissDialogs
                    // closes the latest one. The first listener is for cancel and the second for
                    // confirm.
                    quitDialog = DialogUtils.showConfirmDialog(GroupInfoActivity.this, R.string.group_detail_dialog_quit, R.string.all_cancel, R.string.all_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is dismissed before quitGroup is called, so it is
                                    // gone before the request starts.
                                    dialog.dismiss();
                                    presenter.quitGroup();
                                }
                            }, true);
                }
            });
        }
    }

    @Override
    public void setSwitchState(boolean isOpen) {
        if(isOpen) {
            infoSwitch.setState(true);
        } else {
            infoSwitch.setState(false);
        }
    }

    @Override
    public void openMyGroup() {
        Intent intent = new Intent(GroupInfoActivity.this,
                MyGroupActivity.class);
        // With CLEAR_TOP, if MyGroupActivity is already in the task, every activity above it,
        // including this one, is finished and it comes to the top instead of a new copy being
        // stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showMembers(String creatorId, List<GroupMembersBean.Member> members) {
        // A fresh adapter is built here and reused by updateMembers, so showMembers has to run
        // before any updateMembers call.
        memberAdapter = new GroupMemberAdapter(this, members, creatorId);
        memberGridView.setAdapter(memberAdapter);
    }

    @Override
    public void showFooter() {
        footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFooter() {
        footerLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateMembers(List<GroupMembersBean.Member> members) {
        memberAdapter.setMembers(members);
        // notifyDataSetChanged makes the grid redraw from the list just handed to the adapter.
        memberAdapter.notifyDataSetChanged();
    }

}
