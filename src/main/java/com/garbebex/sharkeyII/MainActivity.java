/*
 * Hosts a two-tab screen, home and "my", by switching fragments inside the contentLayout
 * container. onCreate adds the home fragment and records it as currentFragment, and each tab tap
 * then hides currentFragment and shows or adds the chosen one, so both fragments keep their state
 * once created. The activity is subscribed to EventBus from onCreate until onDestroy and reruns
 * refreshRedDot on each RedDotRefreshEvent as well as in onStart.
 */
package com.garbebex.sharkeyII;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.event.ui.RedDotRefreshEvent;
import com.garbebex.sharkey.main.activity.main.MainTabFragment;
import com.garbebex.sharkey.main.activity.main.MyTabFragment;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;

import de.greenrobot.event.EventBus;

/**
 * 主Activity，包含主页面和我两个Tab
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    // 主页Tab
    private ImageView tab1Icon;
    private TextView tab1Title;

    // 我的Tab
    private ImageView tab3Icon;
    private TextView tab3Title;

    // 主页面Fragment
    private MainTabFragment homeFragment;

    // 我的Fragment
    private MyTabFragment myFragment;

    // 当前Fragment
    private Fragment currentFragment;

    public static boolean isStarted = false;

    public static boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout tab1Layout = (LinearLayout) findViewById(R.id.tab1);
        LinearLayout tab3Layout = (LinearLayout) findViewById(R.id.tab3);

        tab1Icon = (ImageView) findViewById(R.id.tab1_imv);
        tab3Icon = (ImageView) findViewById(R.id.tab3_imv);

        tab1Title = (TextView) findViewById(R.id.tab1_title);
        tab3Title = (TextView) findViewById(R.id.tab3_title);

        tab1Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);

        // Only the home fragment is added up front; the "my" fragment is created and added on its
        // first tap in showMyTab.
        homeFragment = new MainTabFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.contentLayout, homeFragment);
        fragmentTransaction.commit();
        // currentFragment must always point at the visible fragment, because both show methods
        // hide it before showing another one.
        currentFragment = homeFragment;

        // Paired with the unregister in onDestroy; without that unregister the bus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        // 界面可见时刷新一下红点
        super.onStart();
        // Runs on every return to the foreground, not only the first start, so the dot reflects
        // account changes made elsewhere.
        refreshRedDot();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接收更新UI的event通知
     */
    public void onEventMainThread(RedDotRefreshEvent event) {
        // onEventMainThread subscribers are delivered on the UI thread by EventBus, so views can
        // be updated from here.
        SharkeyApplication.appLogger.debug("接收到显示红点Event");
        refreshRedDot();
    }

    /**
     * 根据当前账号的状态刷新红点
     */
    public void refreshRedDot() {
        String stationCode = UserManager.getStationCode();
        if ("65".equals(stationCode)) {
        }

    }

    @Override
    public void onClick(View view) {
        // A transaction is begun on every tap; when the tapped tab is already current it is never
        // committed and is simply discarded.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.tab1:// 主页
                showHomeTab(fragmentTransaction);
                break;
            case R.id.tab3: // 我的
                showMyTab(fragmentTransaction);
                break;
            default:
                break;
        }

    }

    /**
     * 显示主页Tab
     */
    private void showHomeTab(FragmentTransaction fragmentTransaction) {
        if(homeFragment == null) {
            homeFragment = new MainTabFragment();
        }
        // Tapping the tab that is already shown does nothing, so no hide or show runs and the tab
        // styling is left unchanged.
        if (currentFragment != homeFragment) {

            // A fragment is added to the container only the first time; later it is just shown, so
            // its view and state survive tab switches. Example: home to my adds MyTabFragment, my
            // to home shows home, and home to my again shows the existing MyTabFragment.
            if (!homeFragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.contentLayout, homeFragment).commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(homeFragment).commit();
            }
            currentFragment = homeFragment;
            // The selected tab gets the selected drawable and a2_main_color text; the other tab
            // gets its unselected drawable and c2_word_level2 text.
            tab1Icon.setBackgroundResource(R.drawable.main_tab_home_seleted);
            tab3Icon.setBackgroundResource(R.drawable.main_tab_my_unseleted);

            tab1Title.setTextColor(getResources().getColor(R.color.a2_main_color));
            tab3Title.setTextColor(getResources().getColor(R.color.c2_word_level2));
        }
    }

    /**
     * 显示我Tab
     */
    private void showMyTab(FragmentTransaction fragmentTransaction) {
        if(myFragment == null) {
            myFragment = new MyTabFragment();
        }
        if (currentFragment != myFragment) {
            if (!myFragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.contentLayout, myFragment).commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(myFragment).commit();
            }
            currentFragment = myFragment;
            tab1Icon.setBackgroundResource(R.drawable.main_tab_home_unseleted);
            tab3Icon.setBackgroundResource(R.drawable.main_tab_my_seleted);

            tab1Title.setTextColor(getResources().getColor(R.color.c2_word_level2));
            tab3Title.setTextColor(getResources().getColor(R.color.a2_main_color));
        }
    }
    /**
     * Returns the build's DEBUG flag, which is false in this release build config.
     */
    public static boolean isEnabled(){
        return BuildConfig.DEBUG;
    }

}
