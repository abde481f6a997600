/*
 * Shows the walking and running breakdown (steps, distance, calories) under the step pie and
 * switches their title rows on and off. It takes the StepPresenter from its parent fragment, which
 * must implement PresenterProvider, and registers itself as that presenter's StepInfoView. After
 * that it only reacts to the presenter's calls, which fill the values and choose which titles are
 * visible.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.mvp.presenter.motion.StepPresenter;
import com.garbebex.sharkey.mvp.view.sport.StepInfoView;
import com.garbebex.sharkeyII.R;

public class StepPieInfoFrag extends BaseFragment  implements StepInfoView {

	/**
	 * The same instance as the pie fragment's, obtained from the parent fragment in
	 * createContentView.
	 */
	private StepPresenter presenter;
	private TextView walkNumText;   //步行步数
	private TextView walkKmText;   //步行消耗距离
	private TextView walkKcalText;   //步行消耗卡路里
	private TextView walkTimeText;   //步行消耗时间
	private TextView runNumText;   //跑步步数
	private TextView runKmText;   //跑步消耗距离
	private TextView runKcalText;  //跑步消耗卡路里
	private TextView runTimeText;   //跑步时间
	private LinearLayout walkTitleLayout;  //步行图标
	private LinearLayout runTitleLayout;   //跑步图标

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.motion_step_pie_info_fragment, container, false);
		presenter = ((PresenterProvider)getParentFragment()).getPresenter();

		initViews(view);
		// Only registers the view. Unlike StepPieFrag it does not start a load, so the values
		// appear when the presenter calls this view.
		presenter.setStepInfoView(StepPieInfoFrag.this);
		return view;
	}

	private void initViews(View view){
		walkTitleLayout = (LinearLayout)view.findViewById(R.id.motion_step_pie_info_walk_content_title);
		runTitleLayout = (LinearLayout)view.findViewById(R.id.motion_step_pie_info_run_content_title);
		walkNumText = (TextView) view.findViewById(R.id.motion_step_pie_info_walk_num);
		walkKmText = (TextView) view.findViewById(R.id.motion_step_pie_info_walk_km);
		walkKcalText = (TextView) view.findViewById(R.id.motion_step_pie_info_walk_kcal);
		walkTimeText = (TextView) view.findViewById(R.id.motion_step_pie_info_walk_time);
		runNumText = (TextView) view.findViewById(R.id.motion_step_pie_info_run_num);
		runKmText = (TextView) view.findViewById(R.id.motion_step_pie_info_run_km);
		runKcalText = (TextView) view.findViewById(R.id.motion_step_pie_info_run_kcal);
		runTimeText = (TextView) view.findViewById(R.id.motion_step_pie_info_run_time);

		// The walking and running time fields start INVISIBLE, and no method in this class fills
		// them or makes them visible.
		walkTimeText.setVisibility(View.INVISIBLE);
		runTimeText.setVisibility(View.INVISIBLE);

	}

	@Override
	public void showWalkInfo(String walkNum, String walkKm, String walkKcal){
		// Step counts and calories are formatted by AmountConverter and followed by a localized
		// unit string from the app context. Distance is shown as received, with only its unit
		// string appended.
		walkNumText.setText(AmountConverter.formatAmount(walkNum) + AppContext.getContext().getString(R.string.motion_step_info_step));
		walkKmText.setText(walkKm + AppContext.getContext().getString(R.string.motion_step_info_distance));
		walkKcalText.setText(AmountConverter.formatAmount(walkKcal)
				+ AppContext.getContext().getString(R.string.motion_step_info_kcal_unit));

	}

	@Override
	public void showRunInfo(String runNum, String runKm, String runKcal){
		// Built the same way as showWalkInfo, but writes to the running fields.
		runNumText.setText(AmountConverter.formatAmount(runNum) + AppContext.getContext().getString(R.string.motion_step_info_step));
		runKmText.setText(runKm + AppContext.getContext().getString(R.string.motion_step_info_distance));
		runKcalText.setText(AmountConverter.formatAmount(runKcal)
				+ AppContext.getContext().getString(R.string.motion_step_info_kcal_unit));
	}

	/**
	 * 显示步行和运动的标题
	 */
	@Override
	public void showWalkAndRunTitles(){
		walkTitleLayout.setVisibility(View.VISIBLE);
		runTitleLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示步行的标题
	 */
	@Override
	public void showWalkTitleOnly(){
		walkTitleLayout.setVisibility(View.VISIBLE);
		// GONE takes the run title out of the layout entirely, unlike INVISIBLE, which would keep
		// its space.
		runTitleLayout.setVisibility(View.GONE);
	}

	/**
	 * 隐藏步行和运动的标题
	 */
	@Override
	public void hideTitles(){
		// Both titles are removed from the layout, not just hidden.
		walkTitleLayout.setVisibility(View.GONE);
		runTitleLayout.setVisibility(View.GONE);
	}
}
