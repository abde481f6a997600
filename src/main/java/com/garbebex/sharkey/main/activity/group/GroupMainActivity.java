/*
 * Hosts one group's three pages (rank, notice and chat) in a ViewPager with a sliding underline,
 * using the group identity taken from the launching intent. onCreate registers the activity with
 * ActivityStack, clears notifications, and then initViews reads the extras before setupViewPager,
 * because the chat fragment's arguments and the starting page come from those extras.
 * SharkeyApplication.appTag is set to the group id both when the extras are read and on every
 * resume. currentPage and tabWidth keep the underline's left margin in step with paging. The back
 * arrow, the three tabs, the group info row and the ranking row all route through onClick.
 */
package com.garbebex.sharkey.main.activity.group;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.main.helper.NotificationHelper;
import com.garbebex.sharkey.main.activity.SportsRankingActivity;
import com.garbebex.sharkey.main.activity.group.frag.ChatFragment;
import com.garbebex.sharkey.main.activity.group.frag.NoticeFragment;
import com.garbebex.sharkey.main.activity.group.frag.RankFragment;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * @Description 主页面
 *
 */
public class GroupMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The TAB_ constants are page indices in the order the fragments are added. "tabType" is the
     * key readIntentExtras reads.
     */
    public static final String EXTRA_TAB_TYPE = "tabType";
    public static final int TAB_RANK = 0; // 排行榜
    public static final int TAB_NOTICE = 1; // 公告
    public static final int TAB_CHAT = 2; // 聊天

    private static final Logger LOGGER = LoggerFactory.getLogger(GroupMainActivity.class.getSimpleName());
    private TextView titleView;// 主页标题
    private RelativeLayout tab1Layout;// 点赞排行tab
    private RelativeLayout tab2Layout;// 活动公告tab
    private RelativeLayout tab3Layout;// 聊天tab
    private ViewPager viewPager; // 主页数据承载容器
    private List<Fragment> fragments;// 页面碎容器
    private TextView tab1Text; // 点赞排行TextView
    private TextView tab2Text; // 活动公告TextView
    private TextView tab3Text; // 聊天TextView
    private ImageView tabLine; // tab下划线

    private String groupId;           //群ID
    private String groupName;       //群名称
    private String easemobGroupId; // 环信分配群ID
    private String userNickname; // 用户在群里的昵称
    private String userIsAdmin; // 用户是否是群管理员

    /**
     * 0, or any value other than TAB_NOTICE and TAB_CHAT, leaves the pager on the first page.
     */
    private int initialTab;           //初始化显示tab

    private Dialog exitDialog; // 当前群被解散时提示对话框
    /**
     * Updated in onPageSelected. onPageScrolled uses it to choose its margin formula.
     */
    private int currentPage; // 滑页页数表示值
    /**
     * One third of the screen width in pixels, set near the end of setupViewPager; a 1080 px
     * screen gives 360.
     */
    private int tabWidth; // 底部标签长度

    //启动页传递参数
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * @Description 主页面初始化
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmain);
        ActivityStack.getInstance().addActivity(this);
        cancelNotifications(); // 启动时清理所有通知
        initViews();
    }

    /**
     * @Description 页面恢复时记录当前群ID
     *
     */
    @Override
    protected void onResume() {
        // Because this is reset on every resume, the shared tag names this group again after
        // another screen has changed it.
        SharkeyApplication.appTag = groupId;
        LOGGER.info("easemob GroupMainActivity groupId:" + groupId);
        // Paired with MobclickAgent.onPause in onPause, so each visible period of this page is
        // reported.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 清理所有通知
     *
     */
    private void cancelNotifications() {
        // cancelAll clears every notification from this manager, not only those for this group.
        NotificationHelper.getManager().cancelAll();
    }

    /**
     * 初始化控件
     *
     */
    private void initViews() {
        // 设置回退按钮
        titleView = (TextView) findViewById(R.id.tv_title_name);
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back_groupmain);
        back.setOnClickListener(this);

        // 排行榜跳转运动排行
        RelativeLayout today = (RelativeLayout) findViewById(R.id.rl_today_rank);
        // 点击活动名称显示活动详情
        RelativeLayout detail = (RelativeLayout) findViewById(R.id.rl_group_info);

        today.setOnClickListener(this);
        detail.setOnClickListener(this);

        // Extras must be read first, because setupViewPager uses groupId, the nickname, the admin
        // flag and initialTab.
        readIntentExtras();
        setupViewPager();
    }


    /**
     * @Description 读取传递参数
     *
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        titleView.setText(StringUtils2.truncate(groupName, 8));
        easemobGroupId = intent.getStringExtra("easemobGroupId");
        userNickname = intent.getStringExtra("CurUsergroupNickName");
        userIsAdmin = intent.getStringExtra("CurUserIsGroupAdmin");
        // Defaults to 0, the rank page, when the extra is absent.
        initialTab = intent.getIntExtra("tabType", 0);
        SharkeyApplication.appTag = groupId;
    }

    /**
     * @Description 设置多标签页
     *
     */
    private void setupViewPager() {
        // 1、设置显示容器
        fragments = new ArrayList<>();
        Fragment rankFragment = new RankFragment();
        Fragment noticeFragment = new NoticeFragment();
        Fragment chatFragment = new ChatFragment();

        // Only the chat fragment receives arguments; the rank and notice fragments are created
        // without any here.
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 2);
       bundle.putString("groupId", groupId);
       bundle.putString("userId", easemobGroupId);
        bundle.putString("CurUsergroupNickName", userNickname);
        bundle.putString("CurUserIsGroupAdmin", userIsAdmin);
        chatFragment.setArguments(bundle);

        // The add order fixes page indices 0, 1 and 2 to match TAB_RANK, TAB_NOTICE and TAB_CHAT.
        fragments.add(rankFragment);
        fragments.add(noticeFragment);
        fragments.add(chatFragment);

        tabLine = (ImageView) findViewById(R.id.imv_tabLine);
        tab1Text = (TextView) findViewById(R.id.tv_tab1);
        // Tab 1 starts highlighted. onPageSelected repaints all three labels whenever a page is
        // chosen.
        tab1Text.setTextColor(Color.parseColor("#2876EC"));
        tab2Text = (TextView) findViewById(R.id.tv_tab2);
        tab3Text = (TextView) findViewById(R.id.tv_tab3);
        tab1Layout = (RelativeLayout) findViewById(R.id.rl_tab1);
        tab2Layout = (RelativeLayout) findViewById(R.id.rl_tab2);
        tab3Layout = (RelativeLayout) findViewById(R.id.rl_tab3);

        // 2、设置标签点击监听（含底部下划线动画）
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);

        // 3、设置显示容器提供器
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With only three pages, a limit of 3 keeps both other pages alive next to the current
        // one, so switching tabs does not tear any fragment down.
        viewPager.setOffscreenPageLimit(3);

        android.support.v4.app.FragmentPagerAdapter adapter = new android.support.v4.app.FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                // The same prebuilt fragment instances are returned for each index.
                return fragments.get(i);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
                // Each branch sets the margin to (position + positionOffset) × tabWidth. With
                // tabWidth 360, currentPage 1, position 0 and offset 0.25, the margin is 360 +
                // (0.25 − 1) × 360 = 90. The last branch applies the same formula to all other
                // combinations.
                if (currentPage == 0 && position == 0) {
                    lp.leftMargin = (int) (tabWidth * positionOffset + currentPage * tabWidth);
                } else if (currentPage == 1 && position == 0) {
                    lp.leftMargin = (int) (currentPage * tabWidth + (positionOffset - 1) * tabWidth);
                } else if (currentPage == 1 && position == 1) {
                    lp.leftMargin = (int) (currentPage * tabWidth + tabWidth * positionOffset);
                } else if (currentPage == 2 && position == 1) {
                    lp.leftMargin = (int) (currentPage * tabWidth + (positionOffset - 1) * tabWidth);
                } else {
                    lp.leftMargin = (int) ((position + positionOffset) * tabWidth);
                }
                tabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                //重置颜色
                tab1Text.setTextColor(0xFF000000);
                tab2Text.setTextColor(0xFF000000);
                tab3Text.setTextColor(0xFF000000);
                //改变新选页面颜色
                switch (position) {
                    case 0:
                        tab1Text.setTextColor(Color.parseColor("#2876EC"));
                        break;
                    case 1:
                        tab2Text.setTextColor(Color.parseColor("#2876EC"));
                        break;
                    case 2:
                        tab3Text.setTextColor(Color.parseColor("#2876EC"));
                        break;
                    default:
                        break;
                }

                // onPageScrolled reads this to choose its margin branch.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

        });

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Integer division: 1080 px gives 360 per tab, and a remainder of up to 2 px is left over.
        tabWidth = displayMetrics.widthPixels / 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        // The underline's width equals one tab's width, so its left margin alone positions it.
        lp.width = displayMetrics.widthPixels / 3;

        // Only the notice and chat pages need a margin set here. With tabWidth 360, the notice
        // page gets 360 and the chat page gets 720, while the rank page keeps the margin from the
        // layout.
        if (initialTab == TAB_NOTICE) { //发布公告跳转页面
            viewPager.setCurrentItem(TAB_NOTICE);
            lp.leftMargin = tabWidth * 1;
        } else if (initialTab == TAB_CHAT) { // 跳转到聊天界面使用
            viewPager.setCurrentItem(initialTab);
            lp.leftMargin = tabWidth * 2;
        }
        tabLine.setLayoutParams(lp);
    }

    /**
     * @Description 事件监听（按钮、下划线动画）
     *
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_groupmain:
                finish();
                break;
            case R.id.rl_group_info:
                Intent intent = new Intent(this, GroupInfoActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;

            case R.id.rl_tab1:
                // The smooth scroll drives onPageScrolled, so the underline slides along with the
                // page.
                viewPager.setCurrentItem(TAB_RANK, true);

                break;
            case R.id.rl_tab2:
                viewPager.setCurrentItem(TAB_NOTICE, true);

                break;
            case R.id.rl_tab3:
                viewPager.setCurrentItem(TAB_CHAT, true);

                break;
            case R.id.rl_today_rank:// 排行榜
                Intent intentSR = new Intent(this, SportsRankingActivity.class);

                // The ranking screen is passed a flag of 1, the current user id, this group id and
                // today's date.
                intentSR.putExtra("isFromGroup", 1);
                intentSR.putExtra("userId", UserManager.getUserId());
                intentSR.putExtra("groupId", groupId);
                // The date is formatted as a four-digit year, two-digit month and two-digit day
                // joined by dots, using the device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
                intentSR.putExtra("time", dateFormat.format(new Date()));
                startActivity(intentSR);
                break;
            default:
                break;
        }
    }

    /**
     * @Description 当前页面活动被删除时,生成删除提示框,并回退到前一页
     *
     */
    public void showExitDialog(String message) {
        // The dialog's only button finishes this activity; the dialog is stored in exitDialog.
        exitDialog = DialogUtils.showMessageDialog(this, message, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

}
