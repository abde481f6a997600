/*
 * Shows one night of sleep per page in a ViewPager whose count is Integer.MAX_VALUE. The pager
 * starts on its last page, which is the current sleep date, and each page to the left is one day
 * earlier. Each page inflates a pie view filled from that date's record, plus an animator stored
 * as the view's tag. pageViews tracks the pages so their animators can be cancelled when a page is
 * destroyed or the activity ends. Selecting a page resets the arrows and swiping, sets the date
 * title, and asks the presenter to load that date. The presenter answers through the ScheduleView
 * callbacks, which fill the deep and light durations and the segment list, show or dismiss
 * dialogs, lock earlier days or close the screen.
 */
package com.garbebex.sharkey.main.activity.sleep;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.SleepDeepAdapter;
import com.garbebex.sharkey.main.custom.view.CustomViewPager;
import com.garbebex.sharkey.main.custom.view.SleepPieView;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepSegment;
import com.garbebex.sharkey.mvp.presenter.sleep.SleepVpPresenter;
import com.garbebex.sharkey.mvp.view.ScheduleView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;

public class SleepVpActivity extends BaseActivity implements ScheduleView {

    private SleepVpPresenter presenter;

    private TextView dateText;
    private TextView deepDurationText;
    private TextView lightDurationText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private CustomViewPager viewPager;
    /**
     * Maps a pager position to the page view currently attached for it; each view's tag is its
     * running Animator.
     */
    private Map<Integer, View> pageViews = new HashMap<>();
    private SleepDeepAdapter deepAdapter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_vp);
        presenter = new SleepVpPresenter(new SleepBiz(this), this);
        initViews();

        viewPager = (CustomViewPager) findViewById(R.id.vp_sleep);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The map is keyed by position, so removing the entry here returns the same view
                // that instantiateItem stored and ensures onDestroy does not cancel the same page
                // again.
                View view = pageViews.remove(position);
                container.removeView(view);
                ((Animator) view.getTag()).cancel();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = getLayoutInflater().inflate(R.layout.sleep_item, null);
                // the last page shows the current sleep date, each earlier page one day before
                Date date = DateUtils.addDays(StringUtils2.getSleepDate(), -(Integer.MAX_VALUE - position) + 1);
                SleepRecord sleepRecord = presenter.getSleepRecord(date);
                // When there is no record for the date, the pie keeps its layout defaults and only
                // the animation runs.
                if (sleepRecord != null) {
                    SleepPieView sleepPieView = (SleepPieView) view.findViewById(R.id.sleep_pie);
                    // The centre text shows deep plus light minutes, while the fill below uses the
                    // record's total minutes.
                    sleepPieView.setShowText(TimeUtils.formatDuration(sleepRecord.getDeepMinutes() + sleepRecord.getLightMinutes()));
                    // The fill is a percent of 720 minutes with integer division, e.g. 360 minutes
                    // gives 360 * 100 / 720 = 50.
                    sleepPieView.setPercentage(sleepRecord.getTotalMinutes() * 100 / 720);
                }
                ImageView imageView = (ImageView) view.findViewById(R.id.imv_anim);
                Animator animator = AnimatorInflater.loadAnimator(container.getContext(), R.animator.anim_circle);
                animator.setInterpolator(new LinearInterpolator());
                animator.setTarget(imageView);
                animator.start();
                // The animator is kept on the view so destroyItem and onDestroy can find it and
                // cancel it.
                view.setTag(animator);
                pageViews.put(position, view);
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is the page view itself, as returned by instantiateItem.
                return view == o;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps a position past the end to count - 1, so the pager opens on
        // Integer.MAX_VALUE - 1, the sleep date's page.
        viewPager.setCurrentItem(Integer.MAX_VALUE);
        // The page-change listener is added after the current item is set, so it does not fire for
        // the first page; this call loads that page's data instead.
        presenter.loadSleepData(StringUtils2.getSleepDate(), true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SharkeyApplication.appLogger.debug("sleepvp 当前Selected" + position);
                // disableEarlierDays may have turned swiping off and hidden the left arrow. Each new
                // selection turns both back on.
                viewPager.setScrollble(true);
                // Integer.MAX_VALUE - 1 is the sleep date's page, with no later day to move to, so
                // the right arrow is hidden there.
                if (position == Integer.MAX_VALUE - 1) {
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
                leftArrow.setVisibility(View.VISIBLE);
                Date date = DateUtils.addDays(StringUtils2.getSleepDate(), -(Integer.MAX_VALUE - position) + 1);
                // The formatter uses the device's default locale and time zone, so the text shows
                // the calendar day of the computed date in that zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = simpleDateFormat.format(date);
                dateText.setText(dateStr + getString(R.string.sleep));
                Date today = new Date();
                // If the date plus one day falls on today's calendar day, the date is yesterday,
                // and the title is replaced by the motion_sleep_navi_title_yest string instead of
                // the formatted date.
                if (DateUtils.isSameDay(today, DateUtils.addDays(date, 1))) {
                    dateText.setText(getString(R.string.motion_sleep_navi_title_yest));
                }
                presenter.loadSleepData(date, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews() {
        leftArrow = (ImageView) findViewById(R.id.imv_arr_left);
        rightArrow = (ImageView) findViewById(R.id.imv_arr_right);
        // The pager opens on the newest page, so there is no later day and the right arrow starts
        // hidden.
        rightArrow.setVisibility(View.INVISIBLE);
        dateText = (TextView) findViewById(R.id.tv_sleep_date);
        // The title starts as the motion_sleep_navi_title_today string when the sleep date is
        // today's calendar day, and as the motion_sleep_navi_title_yest string otherwise.
        if (DateUtils.isSameDay(StringUtils2.getSleepDate(), new Date())) {
            dateText.setText(getString(R.string.motion_sleep_navi_title_today));
        } else {
            dateText.setText(getString(R.string.motion_sleep_navi_title_yest));
        }
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_sleep_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SleepVpActivity.this, SleepChartActivity.class));
                finish();
            }
        });
        deepDurationText = (TextView) findViewById(R.id.tv_sleep_deep_duration);
        lightDurationText = (TextView) findViewById(R.id.tv_sleep_light_duration);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_sleep_deep);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        deepAdapter = new SleepDeepAdapter(this);
        recyclerView.setAdapter(deepAdapter);
    }

    @Override
    public void showSleepOf(Date date) {
        SharkeyApplication.appLogger.debug("sleepxxx SleepVpActivity 显示时间为" + date + "的数据");
        SleepRecord sleepRecord = presenter.getSleepRecord(date);
        if (sleepRecord != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deepDurationText.setText(TimeUtils.formatDuration(sleepRecord.getDeepMinutes()));
                    lightDurationText.setText(TimeUtils.formatDuration(sleepRecord.getLightMinutes()));
                    SharkeyApplication.appLogger.debug("sleepxxx SleepVpActivity 显示的数据为" + sleepRecord.toString() + "\n" + TimeUtils.formatDuration(sleepRecord.getDeepMinutes()) + TimeUtils.formatDuration(sleepRecord.getLightMinutes()));
                    List<SleepSegment> sleepSegmentListx = sleepRecord.getSegments();
                    deepAdapter.setData(sleepSegmentListx);
                }
            });
        } else {
            SharkeyApplication.appLogger.debug("sleepxxx SleepVpActivity 还是没有" + date + "的数据");
        }
    }

    @Override
    public void showSleep(String durationDeep, String durationLight, List<SleepSegment> sleepSegmentList) {
        deepDurationText.setText(durationDeep);
        lightDurationText.setText(durationLight);
        deepAdapter.setData(sleepSegmentList);
    }

    @Override
    public void showMessageDialog(int resStringId) {
        // The button handler dismisses the dialog it was attached to; nothing else is done on
        // click.
        Dialog dialog = DialogUtils.showMessageDialog(SleepVpActivity.this, getString(resStringId), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void disableEarlierDays() {
        // Stops swiping and hides the left arrow; onPageSelected turns both back on for the next
        // selected page.
        viewPager.setScrollble(false);
        leftArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog kept here is the one dismissLoadingDialog dismisses, so dismissLoadingDialog
        // must not run before this method has.
        loadingDialog = DialogUtils.createLoadingDialog(this, R.string.motion_sleep_loading);
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pages still attached when the activity ends are never passed to destroyItem, so their
        // animators are cancelled here before the map is cleared.
        for (View view : pageViews.values()) {
            ((Animator) view.getTag()).cancel();
        }
        pageViews.clear();
        super.onDestroy();
    }
}
