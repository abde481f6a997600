/*
 * Displays step history as a histogram with a label text, using the StepPresenter owned by the
 * parent fragment, which must implement PresenterProvider. The view gives the histogram the
 * presenter's bean map, forwards left and right flings on the chart to the presenter, and
 * registers itself with setHistoryView so the presenter can set the label and the aim. loadHistory
 * runs only after that registration.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.HistogramBean;
import com.garbebex.sharkey.main.custom.view.HistogramFilingListener;
import com.garbebex.sharkey.main.custom.view.HistogtamView;
import com.garbebex.sharkey.mvp.presenter.motion.StepPresenter;
import com.garbebex.sharkey.mvp.view.motion.StepHistoryView;
import com.garbebex.sharkeyII.R;

import java.util.Date;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StepHistoryFrag extends BaseFragment implements StepHistoryView{

	private static final Logger logger = LoggerFactory.getLogger(StepHistoryFrag.class.getSimpleName());
	private TextView weeksText;
	private HistogtamView histogramView;
	private StepPresenter presenter;

	private String pageName = "StepHistoryFrag";
	
	@Override
	public void onResume() {
		MobclickAgent.onPageStart(pageName);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(pageName);
		super.onPause();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.motion_step_history_fragment, container, false);
		
		// The cast throws ClassCastException unless the parent fragment implements
		// PresenterProvider.
		presenter = ((PresenterProvider)(this.getParentFragment())).getPresenter();
		initViews(v);
		// loadHistory runs after initViews, so the presenter already has this view through
		// setHistoryView when it loads.
		presenter.loadHistory();
		return v;
	}
	
	private void initViews(View view){
		weeksText = (TextView) view.findViewById(R.id.tv_step_his_date_weeks);
		
		histogramView = (HistogtamView) view.findViewById(R.id.motion_hist_view);
		
		LinkedHashMap<Date, HistogramBean> dates = presenter.getHistogramBeans();

		this.histogramView.setHistogtamBeans(dates);
		// These are fixed starting values; setAim later replaces the aim with the one the
		// presenter passes.
		this.histogramView.setUnit(2000);
		this.histogramView.setAim(100);
		
		this.histogramView.setOnHisFiling(new HistogramFilingListener() {
			
			@Override
			public void onFilingRight() {
				logger.debug("onFilingRight...");
				presenter.onHistoryFilingRight();
			}
			
			@Override
			public void onFilingLeft() {
				logger.debug("onFilingLeft...");
				
				presenter.onHistoryFilingLeft();
			}
		});
		
		presenter.setHistoryView(this);
	}

	@Override
	public void setWeeks(String weeks) {
		this.weeksText.setText(weeks);
	}

	@Override
	public void setAim(int aim) {
		this.histogramView.setAim(aim);
	}
}
