/*
 * Shows sleep totals week by week in a horizontally paged scroll view, with one page per week of
 * records and the oldest loaded week on the left. onCreate asks the presenter for the week ending
 * at the current sleep date, reverses it and uses it as the only page. The item-changed listener
 * fills the date range and the total, average, deep and light hour and minute fields for the
 * selected week. When a scroll starts on page 0, the week before the earliest loaded day is read
 * from the local store and added in front. If the store has no data for that day, the server is
 * asked first and the store is checked again. currentWeek tracks the earliest loaded week, and the
 * next page to add is keyed off it.
 */
package com.garbebex.sharkey.main.activity.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.SleepChartAdapter;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView;
import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ScaleTransformer;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkey.mvp.presenter.sleep.SleepChartPresenter;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

public class SleepChartActivity extends BaseActivity {

    private SleepChartPresenter presenter;
    private DiscreteScrollView scrollView;
    /**
     * One list per page; index 0 is the earliest loaded week because every newly loaded week is
     * inserted at position 0.
     */
    private List<List<SleepRecord>> weekRecords;
    private SleepChartAdapter adapter;
    /**
     * Always the earliest week loaded so far, after reversal; its first record's date decides
     * which day the next backward load starts from.
     */
    private List<SleepRecord> currentWeek;
    private TextView dateIntervalText;
    private TextView sleepHourTotalText;
    private TextView sleepMinuteTotalText;
    private TextView averageHourText;
    private TextView averageMinuteText;
    private TextView deepHourText;
    private TextView deepMinuteText;
    private TextView lightHourText;
    private TextView lightMinuteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_chart);

        presenter = new SleepChartPresenter(new SleepBiz(this));
        // When this is null, the whole scroll view setup below is skipped, so no pages, listeners
        // or totals are shown.
        currentWeek = presenter.getWeekRecords(StringUtils2.getSleepDate());

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ll_sleep_pie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SleepChartActivity.this, SleepVpActivity.class));
                finish();
            }
        });

        dateIntervalText = (TextView) findViewById(R.id.tv_date_interval);
        sleepHourTotalText = (TextView) findViewById(R.id.tv_sleep_duration_hour_total);
        sleepMinuteTotalText = (TextView) findViewById(R.id.tv_sleep_duration_minute_total);
        averageHourText = (TextView) findViewById(R.id.tv_sleep_average_duration_hour_total);
        averageMinuteText = (TextView) findViewById(R.id.tv_sleep_average_duration_minute_total);
        deepHourText = (TextView) findViewById(R.id.tv_sleep_deep_duration_hour_total);
        deepMinuteText = (TextView) findViewById(R.id.tv_sleep_deep_duration_minute_total);
        lightHourText = (TextView) findViewById(R.id.tv_sleep_light_duration_hour_total);
        lightMinuteText = (TextView) findViewById(R.id.tv_sleep_light_duration_minute_total);

        scrollView = (DiscreteScrollView) findViewById(R.id.discreteScrollView_sleepchart);
        weekRecords = new ArrayList<>();
        if (currentWeek != null) {
            // Reversed in place so that get(0) is the first day of the range and the last element
            // is the end, as the item-changed listener reads them.
            Collections.reverse(currentWeek);
            weekRecords.add(currentWeek);

            adapter = new SleepChartAdapter(weekRecords);
            scrollView.setAdapter(adapter);
            scrollView.setItemTransitionTimeMillis(150);
            scrollView.setItemTransformer(new ScaleTransformer.Builder().setScale(1f).build());
            // Only one week is loaded here, so this scrolls to index 0.
            scrollView.scrollToItem(weekRecords.size() - 1);
            scrollView.setCurrentItemChangeListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int current) {
                    List<SleepRecord> records = weekRecords.get(current);
                    // The range shown runs from the first record's date to the last, for example
                    // "2019.03.04-2019.03.10" in yyyy.MM.dd form.
                    String end = records.get(records.size() - 1).formatDate("yyyy.MM.dd");
                    String start = records.get(0).formatDate("yyyy.MM.dd");
                    dateIntervalText.setText(start + "-" + end);

                    // total, average, deep and light sleep in minutes
                    List<Integer> minuList = presenter.getDurationMinutes(weekRecords.get(current));
                    // Minutes are split into whole hours and leftover minutes, e.g. 452 minutes
                    // gives 452 / 60 = 7 hours and 452 % 60 = 32 minutes; the same split is used
                    // for the other three values.
                    sleepHourTotalText.setText("" + minuList.get(0) / 60);
                    sleepMinuteTotalText.setText("" + minuList.get(0) % 60);

                    averageHourText.setText("" + minuList.get(1) / 60);
                    averageMinuteText.setText("" + minuList.get(1) % 60);

                    deepHourText.setText("" + minuList.get(2) / 60);
                    deepMinuteText.setText("" + minuList.get(2) % 60);

                    lightHourText.setText("" + minuList.get(3) / 60);
                    lightMinuteText.setText("" + minuList.get(3) % 60);

                    SharkeyApplication.appLogger.debug("sleepxxx 饼图 onCurrentItemChanged");
                }
            });
            scrollView.setScrollStateChangeListener(new DiscreteScrollView.OnScrollStateChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onScrollStart(RecyclerView.ViewHolder viewHolder, int current) {
                    // at the oldest loaded week, load the week before it
                    if (current == 0) {
                        SharkeyApplication.appLogger.debug("sleepxxx  柱图请求睡眠数据");
                        // Because currentWeek was reversed, get(0) is the earliest day loaded, and
                        // the week before starts the day before it.
                        Date firstDate = currentWeek.get(0).getDate();
                        Date lastFirstDate = DateUtils.addDays(firstDate, -1);
                        SharkeyApplication.appLogger.debug("sleepxxx 当前周最早一天的时间" + firstDate + " \n 最早一天时间的前一天" + lastFirstDate);
                        boolean vhdSleep = presenter.hasSleepData(lastFirstDate);
                        if (vhdSleep) {
                            // The new week is loaded by the day before the earliest one, so it
                            // ends where the loaded pages begin.
                            currentWeek = presenter.getWeekRecords(lastFirstDate);
                            Collections.reverse(currentWeek);
                            SharkeyApplication.appLogger.debug("sleepxxx 新的周数据" + currentWeek.toString());
                            // Inserting at 0 shifts every existing page up by one index, so
                            // scrolling to 1 keeps the week the user was looking at in view
                            // instead of jumping to the new one.
                            weekRecords.add(0, currentWeek);
                            adapter.setData(weekRecords);
                            scrollView.scrollToItem(1);
                        } else {
                            SharkeyApplication.appLogger.debug("sleepxxx 数据库中无更多睡眠数据需要请求服务器获取");
                            // The server request is keyed by the earliest loaded day, and the
                            // check on the next line runs straight after it; the new week is found
                            // only if the request has stored its data in the local store by the
                            // time it returns.
                            presenter.requestSleepData(firstDate);
                            vhdSleep = presenter.hasSleepData(lastFirstDate);
                            if (vhdSleep) {
                                currentWeek = presenter.getWeekRecords(lastFirstDate);
                                Collections.reverse(currentWeek);
                                SharkeyApplication.appLogger.debug("sleepxxx 果然在数据库中查到了在服务器中请求的睡眠数据\n" + currentWeek.toString());
                                weekRecords.add(0, currentWeek);
                                adapter.setData(weekRecords);
                                scrollView.scrollToItem(1);
                            }else {
                                // If the store is still empty, nothing is added and page 0 stays
                                // the earliest; the next scroll start on page 0 tries again.
                                SharkeyApplication.appLogger.debug("sleepxxx 数据库中还是没有睡眠数据");
                            }
                        }
                    }
                }

                @Override
                public void onScrollEnd(RecyclerView.ViewHolder viewHolder, int current) {
                }

                @Override
                public void onScroll(float position) {

                }
            });
        }
    }

    @NonNull
    private List<Float> buildPiePercentages(List<SleepRecord> currentWeek) {
        List<Float> percentageList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if (i < currentWeek.size()) {
                // share of 720 minutes, in percent
                percentageList.add(Float.parseFloat("" + currentWeek.get(i).getTotalMinutes() * 100 / 720));
            } else {
                percentageList.add(1f);
            }
        }
        SharkeyApplication.appLogger.debug("sleepxxx 睡眠饼图百分比" + percentageList.toString());
        return percentageList;
    }

}
