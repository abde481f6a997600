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
import com.garbebex.sharkey.mvp.heartrate.HeartratePresenter;
import com.garbebex.sharkey.mvp.view.heartrate.HeartrateView;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A day of heart rate samples, one page per day: the day's chart, high, low and average and its
 * last two measurements. The calendar picks another day.
 */
public class HeartrateActivity extends BaseActivity implements HeartrateView, View.OnClickListener {

    private static final int REQUEST_DATE = 1;

    private HeartratePresenter presenter;
    private ViewPager pager;
    private TextView titleText, highText, lowText, averageText;
    private TextView lastButOneTimeText, lastButOneValueText, theLastOneTimeText, theLastOneValueText;
    private View leftArrow, rightArrow;
    private Dialog loadingDialog;
    private final List<HeartrateBean> days = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_day);
        pager = (ViewPager) findViewById(R.id.vp_health_day);
        titleText = (TextView) findViewById(R.id.tv_health_title);
        highText = (TextView) findViewById(R.id.tv_health_high);
        lowText = (TextView) findViewById(R.id.tv_health_low);
        averageText = (TextView) findViewById(R.id.tv_health_average);
        lastButOneTimeText = (TextView) findViewById(R.id.tv_health_previous_time);
        lastButOneValueText = (TextView) findViewById(R.id.tv_health_previous_value);
        theLastOneTimeText = (TextView) findViewById(R.id.tv_health_latest_time);
        theLastOneValueText = (TextView) findViewById(R.id.tv_health_latest_value);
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
                presenter.selectItem(position);
            }
        });
        presenter = new HeartratePresenter(this);
        presenter.loadEarliestDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_health_left:
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                break;
            case R.id.iv_health_right:
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            case R.id.iv_health_calendar:
                presenter.saveState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DATE && resultCode == RESULT_OK && data != null) {
            presenter.onDateSelected(data.getStringExtra("selectdate"));
        }
    }

    @Override
    public void showLoading() {
        loadingDialog = DialogUtils.showLoadingDialog(this, R.string.traffic_searching);
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void saveState(Bundle state) {
        Intent intent = new Intent(this, DateViewDialogActivity.class);
        intent.putExtras(state);
        startActivityForResult(intent, REQUEST_DATE);
    }

    @Override
    public void setDataList(List<HeartrateBean> list) {
        days.clear();
        days.addAll(list);
        pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setCurrentPage(int page) {
        pager.setCurrentItem(page, false);
    }

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void setHighText(String text) {
        highText.setText(text);
    }

    @Override
    public void setLowText(String text) {
        lowText.setText(text);
    }

    @Override
    public void setAverageText(String text) {
        averageText.setText(text);
    }

    @Override
    public void setLastButOneTime(String time) {
        lastButOneTimeText.setText(time);
    }

    @Override
    public void setLastButOneValue(String value) {
        lastButOneValueText.setText(value);
    }

    @Override
    public void setTheLastOneTime(String time) {
        theLastOneTimeText.setText(time);
    }

    @Override
    public void setTheLastOneValue(String value) {
        theLastOneValueText.setText(value);
    }

    @Override
    public void setLeftArrowVisible(boolean visible) {
        leftArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRightArrowVisible(boolean visible) {
        rightArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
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
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BloodOxygenLineView chart = new BloodOxygenLineView(HeartrateActivity.this);
            chart.setMapBloodoxygenData(days.get(position).getSamples());
            container.addView(chart);
            return chart;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
