/*
 * Hosts the step screen as two child-fragment slots, a graph area and an info area, and lets
 * StepPresenter decide which pair fills them. The pair is either history (StepHistoryFrag with
 * StepHistoryInfoFrag) or pie (StepPieFrag with StepPieInfoFrag), with or without a slide
 * animation. The UI type and date come from the fragment arguments under MotionActivity's keys.
 * The presenter is created in createContentView, given the host again in initOnActivityCreated and
 * started in onStart. Child fragments reach this same presenter through
 * PresenterProvider.getPresenter.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.utils.FragmentUtils;
import com.garbebex.sharkey.mvp.biz.data.StepDataModel;
import com.garbebex.sharkey.mvp.presenter.motion.StepPresenter;
import com.garbebex.sharkey.mvp.view.motion.FragmentView;
import com.garbebex.sharkey.mvp.view.motion.StepView;
import com.garbebex.sharkeyII.R;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 人体活动首页
 *
 */
public class StepFragMent extends BaseFragment implements PresenterProvider,StepView{
	
	private static final Logger logger = LoggerFactory.getLogger(StepFragMent.class.getSimpleName());

	private FragmentManager childFragmentManager;

	private StepPresenter presenter;
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.debug("Step frag createContentView....");
		View stepView = inflater.inflate(
				R.layout.motion_step_fragment, container, false);
		
		// Children are added through the child manager, so their getParentFragment returns this
		// fragment, which is how they find the presenter.
		childFragmentManager = this.getChildFragmentManager();
		
		Bundle arg = getArguments();

		// If a key is missing, the presenter gets -1000 as the UI type and a date of -1000 ms, one
		// second before the Unix epoch.
		int uiType = arg.getInt(MotionActivity.UI_TYPE_KEY, -1000);
		long dateMillis = arg.getLong(MotionActivity.DATE_KEY, -1000L);
		
		presenter = new StepPresenter((FragmentView) hostActivity, this, new StepDataModel());
		
		presenter.setUiType(uiType);
		presenter.setDate(new Date(dateMillis));
		
		return stepView;
	}

	@Override
	public void onStart() {
		logger.debug("Step frag on start....");
		super.onStart();
		// start runs after super.onStart, once createContentView has built the presenter.
		presenter.start();
	}

	@Override
	public void initOnActivityCreated(Bundle bundle) {
		super.initOnActivityCreated(bundle);
		presenter.setFragmentView((FragmentView) hostActivity);
	}

	private void replaceGraph(Fragment frg, int inAnim, int outAnim){
		// The animated replace is used only for the graph slot; the info slot is always swapped
		// without animation.
		FragmentUtils.replaceWithAnim(childFragmentManager, R.id.motion_step_graph_content, frg, inAnim, outAnim);
	}
	
	private void replaceInfo(Fragment frg){
		FragmentUtils.replace(childFragmentManager, R.id.motion_step_info_content, frg);
	}

	private void replaceGraphNoAnim(Fragment frg){
		FragmentUtils.replace(childFragmentManager, R.id.motion_step_graph_content, frg);
	}
	
	@Override
	public void onResume() {
		logger.debug("onResume");
		super.onResume();
	}
	
	@Override
	public void showHistory() {
		replaceGraphNoAnim(new StepHistoryFrag());
		replaceInfo(new StepHistoryInfoFrag());
	}

	@Override
	public void showPie() {
		replaceGraphNoAnim(new StepPieFrag());
		replaceInfo(new StepPieInfoFrag());
	}

	/**
	 * 让其子Fragment的操作presenter可以拿到当前的presenter
	 */
	@Override
	public StepPresenter getPresenter() {
		return presenter;
	}

	/**
	 * 左划 切换到 历史界面
	 */
	@Override
	public void slideToHistoryFromLeft() {
		// Coming from the left, the new graph slides in from the left and the old one leaves to
		// the right; the FromRight variants mirror this.
		replaceGraph(new StepHistoryFrag(), R.animator.slide_in_left, R.animator.slide_out_right);
		replaceInfo(new StepHistoryInfoFrag());
	}

	/**
	 * 右滑切换到 历史界面
	 */
	@Override
	public void slideToHistoryFromRight() {
		replaceGraph(new StepHistoryFrag(), R.animator.slide_in_right, R.animator.slide_out_left);
		replaceInfo(new StepHistoryInfoFrag());
	}

	/**
	 * 左滑切换到运动饼图界面
	 */
	@Override
	public void slideToPieFromLeft() {
		replaceGraph(new StepPieFrag(), R.animator.slide_in_left, R.animator.slide_out_right);
		replaceInfo(new StepPieInfoFrag());
	}

	/**
	 * 右滑切换到运动饼图界面
	 */
	@Override
	public void slideToPieFromRight() {
		replaceGraph(new StepPieFrag(), R.animator.slide_in_right, R.animator.slide_out_left);
		replaceInfo(new StepPieInfoFrag());
	}

}
