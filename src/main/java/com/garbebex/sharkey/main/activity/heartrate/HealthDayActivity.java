/*
 * A base screen for day-by-day health charts, which subclasses drive through a presenter. onCreate
 * looks up the shared views and wires the pager, arrows, back button and calendar button.
 * Subclasses implement three hooks (a day selected, the calendar button, a picked date) and push
 * data back through showDays, showPage, showArrow and the protected text views. The days list is
 * the pager's only source: showDays replaces it and every page is rebuilt. The calendar runs as
 * DateViewDialogActivity for a result, and its "selectdate" extra comes back through onDatePicked.
 */
package com.garbebex.sharkey.main.activity.heartrate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.main.activity.bloodoxygen.BloodOxygenLineView;
import com.garbebex.sharkey.main.activity.calendar.DateViewDialogActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page per day of health samples (heart rate, blood oxygen): the day's chart, high, low and
 * average and its last two measurements. The calendar picks another day. Subclasses tie it to
 * their presenter.
 */
public abstract class HealthDayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code used for the calendar; onActivityResult ignores any other code.
     */
    private static final int REQUEST_DATE = 1;

    protected ViewPager pager;
    protected TextView titleText, highText, lowText, averageText;
    protected TextView previousTimeText, previousValueText, latestTimeText, latestValueText;
    protected View leftArrow, rightArrow;
    private Dialog loadingDialog;
    /**
     * One sample map per day, indexed by page. It is owned here and changed only by showDays.
     */
    private final List<Map<Float, Integer>> days = new ArrayList<>();

    /** The presenter selects the day on this page. */
    protected abstract void onDaySelected(int position);

    /** The calendar button: the presenter hands the calendar its arguments. */
    protected abstract void onCalendarClicked();

    /** The calendar's answer. */
    protected abstract void onDatePicked(String date);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_day);
        pager = (ViewPager) findViewById(R.id.vp_health_day);
        titleText = (TextView) findViewById(R.id.tv_health_title);
        highText = (TextView) findViewById(R.id.tv_health_high);
        lowText = (TextView) findViewById(R.id.tv_health_low);
        averageText = (TextView) findViewById(R.id.tv_health_average);
        previousTimeText = (TextView) findViewById(R.id.tv_health_previous_time);
        previousValueText = (TextView) findViewById(R.id.tv_health_previous_value);
        latestTimeText = (TextView) findViewById(R.id.tv_health_latest_time);
        latestValueText = (TextView) findViewById(R.id.tv_health_latest_value);
        leftArrow = findViewById(R.id.iv_health_left);
        rightArrow = findViewById(R.id.iv_health_right);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.iv_health_calendar).setOnClickListener(this);
        pager.setAdapter(new DayAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and arrow taps, and for showPage whenever the page actually
                // changes. The presenter therefore also hears about page changes it asked for
                // itself.
                onDaySelected(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_health_left:
                // On the first page this asks for -1, and ViewPager clamps the page to 0; past the
                // last page it stays on the last. The arrows therefore need no bounds check.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                break;
            case R.id.iv_health_right:
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            case R.id.iv_health_calendar:
                onCalendarClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled calendar, or one that returns no intent, changes nothing. A RESULT_OK intent
        // without "selectdate" passes null to onDatePicked.
        if (requestCode == REQUEST_DATE && resultCode == RESULT_OK && data != null) {
            onDatePicked(data.getStringExtra("selectdate"));
        }
    }

    public void showLoading() {
        // Each call replaces the stored dialog, so hideLoading dismisses only the one shown last.
        loadingDialog = DialogUtils.showLoadingDialog(this, R.string.traffic_searching);
    }

    public void hideLoading() {
        // Passes loadingDialog as it is, which is null if showLoading never ran.
        DialogUtils.dismissDialog(loadingDialog);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void openCalendar(Bundle state) {
        Intent intent = new Intent(this, DateViewDialogActivity.class);
        // The presenter's arguments reach the calendar as the intent's extras.
        intent.putExtras(state);
        startActivityForResult(intent, REQUEST_DATE);
    }

    protected void showDays(List<Map<Float, Integer>> samplesPerDay) {
        days.clear();
        days.addAll(samplesPerDay);
        // Because getItemPosition returns POSITION_NONE, this drops and rebuilds every page, so
        // charts already on screen show the new data.
        pager.getAdapter().notifyDataSetChanged();
    }

    protected void showPage(int page) {
        // With smoothScroll false, the pager jumps straight to the given day.
        pager.setCurrentItem(page, false);
    }

    protected static void showArrow(View arrow, boolean visible) {
        // INVISIBLE rather than GONE keeps the arrow's space, so the surrounding layout does not
        // shift when an arrow is hidden.
        arrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private class DayAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Without POSITION_NONE for every page, charts the pager already built would keep the
            // old day's data after showDays.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page builds a new chart, and no views are reused between pages.
            BloodOxygenLineView chart = new BloodOxygenLineView(HealthDayActivity.this);
            chart.setMapBloodoxygenData(days.get(position));
            container.addView(chart);
            return chart;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the chart view itself, which matches the identity check in
            // isViewFromObject.
            container.removeView((View) object);
        }
    }
}
