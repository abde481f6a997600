/*
 * Shows step history as a horizontally snapping chart carousel with totals (steps, average, kcal,
 * km) and a date-range label. SportChartPresenter holds the step list, and loadData runs on every
 * onStart. The presenter calls back through SportChartView, pushing its list into StepChartAdapter
 * with showChart or refreshChart and filling the texts with showChartInfo and setDateInterval.
 * Centering a new chart calls selectChart, and reaching position 0 also calls loadMore. A button
 * swaps back to SportActivity and finishes this screen.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.StepChartAdapter;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView.OnItemChangedListener;
import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ScaleTransformer;
import com.garbebex.sharkey.mvp.presenter.motion.SportChartInfo;
import com.garbebex.sharkey.mvp.presenter.motion.SportChartPresenter;
import com.garbebex.sharkey.mvp.view.motion.SportChartView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportChartActivity extends BaseActivity  implements SportChartView {
    private static final Logger logger = LoggerFactory.getLogger(SportChartActivity.class.getSimpleName());

    private StepChartAdapter chartAdapter;

    private DiscreteScrollView chartScrollView;
    private TextView allStepText, averageStepText, allKcalText, allKmText, intervalText;

    private SportChartPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportchart);
        this.presenter = new SportChartPresenter(this);
        initViews();
    }

    private void initViews() {
        this.findViewById(R.id.ll_sport_pie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportChartActivity.this.startActivity(new Intent(SportChartActivity.this, SportActivity.class));
                SportChartActivity.this.finish();
            }
        });


        this.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportChartActivity.this.finish();
            }
        });

        chartScrollView = (DiscreteScrollView) this.findViewById(R.id.scroll_view_sport_chart);
        chartAdapter = new StepChartAdapter();
        chartScrollView.setAdapter(chartAdapter);
        chartScrollView.setItemTransitionTimeMillis(150);
        chartScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setScale(1f)
                .build());

        chartScrollView.setCurrentItemChangeListener(new OnItemChangedListener<RecyclerView.ViewHolder>() {
            // This is the position last passed to selectChart; it is reset to -1 after loadMore,
            // so position 0 counts as new the next time it is reached.
            private int lastPos = -1;

            @Override
            public void onCurrentItemChanged(ViewHolder viewHolder, int adapterPosition) {

                logger.debug("viewHolder:{};sportChartView Change to:{};fromPos:{}",
                		viewHolder, adapterPosition, lastPos);
                // Repeated reports for the same position trigger nothing.
                if (lastPos == adapterPosition) {
                    if (lastPos == 0 || lastPos != presenter.getSteps().size() - 1) {
                    	
                    }
                } else {
                    lastPos = adapterPosition;
                    // selectChart runs for position 0 too, before loadMore is requested.
                    presenter.selectChart(adapterPosition);
                    if (lastPos == 0) {
                        logger.debug("sportChartView load more");
                        // Example: at position 0, selectChart(0) and loadMore run and lastPos
                        // becomes -1; after refreshChart moves to 1, scrolling back to 0 loads
                        // again.
                        lastPos = -1;//为的是在下次还能加载
                        presenter.loadMore();
                    }

                }
            }
        });

        allStepText = (TextView) this.findViewById(R.id.tv_chart_all_step);
        averageStepText = (TextView) this.findViewById(R.id.tv_chart_average_step);
        allKcalText = (TextView) this.findViewById(R.id.tv_chart_all_kcal);
        allKmText = (TextView) this.findViewById(R.id.tv_chart_all_km);

        intervalText = (TextView) this.findViewById(R.id.tv_date_interval);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart means the data is fetched again each time the screen returns to the
        // foreground.
        presenter.loadData();
    }

    @Override
    public void showChartInfo(SportChartInfo info) {
        // The counts are turned into strings and then formatted by AmountConverter; the km value
        // on the next line is shown exactly as the info returns it.
        allStepText.setText(AmountConverter.formatNumber(String.valueOf(info.getTotalSteps())));
        averageStepText.setText(AmountConverter.formatNumber(String.valueOf(info.getAverageSteps())));
        allKcalText.setText(AmountConverter.formatNumber(String.valueOf(info.getTotalKcal())));
        allKmText.setText(info.getTotalKm());

    }

    @Override
    public void showChart() {
        this.chartAdapter.setSteps(presenter.getSteps());
    }

    @Override
    public void setDateInterval(String dateInterval) {
        this.intervalText.setText(dateInterval);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress(){

    }

    @Override
    public void disableScroll() {
        chartScrollView.setScrollEnabled(false);
    }

    @Override
    public void enableScroll() {
        chartScrollView.setScrollEnabled(true);
    }

    @Override
    public void refreshChart() {
        this.chartAdapter.setSteps(presenter.getSteps());
        // Landing on item 1 rather than 0 keeps the listener from calling loadMore again at once;
        // the user must scroll back to 0 for the next batch.
        chartScrollView.scrollToItem(1);
    }
}
