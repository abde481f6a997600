/*
 * Shows the history totals (total steps, average steps, kcal and km), read once from the parent's
 * StepPresenter.getHistoryInfo when the view is created. Nothing here updates them later;
 * StepFragMent puts a new instance in the info slot each time history is shown.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.mvp.presenter.motion.StepPresenter;
import com.garbebex.sharkeyII.R;

public class StepHistoryInfoFrag extends BaseFragment{

	private TextView allStepsText;
	private TextView avgStepsText;
	private TextView allKcalText;
	private TextView totalKmText;
	
	private StepPresenter presenter;
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.motion_step_history_info_fragment, container, false);
		
		// The parent fragment must implement PresenterProvider, or this cast throws
		// ClassCastException.
		presenter = ((PresenterProvider)(this.getParentFragment())).getPresenter();
		
		bindInfo(view, presenter.getHistoryInfo());
		
		return view;
	}
	
	private void bindInfo(View view, StepPresenter.StepHistoryInfo info){
		
		allStepsText = (TextView) view.findViewById(R.id.tv_step_his_info_total_steps);
		avgStepsText = (TextView) view.findViewById(R.id.tv_step_his_info_avg_steps);
		allKcalText = (TextView) view.findViewById(R.id.tv_step_his_info_all_kcal);
		totalKmText = (TextView) view.findViewById(R.id.tv_step_his_info_total_km);
		
		// Step and kcal counts go through AmountConverter.formatNumber before the unit string is
		// appended, while km is joined to its unit exactly as returned.
		allStepsText.setText(AmountConverter.formatNumber(String.valueOf(info.getTotalSteps())) + AppContext.getContext().getString(R.string.motion_step_info_step));
		avgStepsText.setText(AmountConverter.formatNumber(String.valueOf(info.getAverageSteps())) + AppContext.getContext().getString(R.string.motion_step_info_step));
		
		allKcalText.setText(AmountConverter.formatNumber(String.valueOf(info.getTotalKcal())) + AppContext.getContext().getString(R.string.motion_step_info_kcal_unit));
		totalKmText.setText(info.getTotalKm() + AppContext.getContext().getString(R.string.motion_step_info_distance));
	}
}
