/*
 * Shows one day's step total, distance, calories, percentage and status text, with a round
 * progress pie and two image buttons that move to the previous or next day. The StepPresenter
 * comes from the parent fragment, which must implement PresenterProvider. This fragment registers
 * as the presenter's StepView, starts the data load, and then shows whatever the presenter sends
 * through the StepView methods. Taps on the date buttons, flings, and taps on the step total are
 * all passed on to the presenter.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.RoundProgressBar;
import com.garbebex.sharkey.mvp.presenter.motion.StepPresenter;
import com.garbebex.sharkey.mvp.view.sport.FlingView;
import com.garbebex.sharkey.mvp.view.sport.StepView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StepPieFrag extends BaseFragment implements StepView,FlingView{
	private static final Logger logger = LoggerFactory.getLogger(StepPieFrag.class.getSimpleName());

	private TextView allStepNumText;   //今日步数
    private TextView qualityText;   //运动状态
    private TextView kmText;   //运动信息，距离单位km数据
    private TextView percentText;   //今日步数的百分比
    private TextView kcalText;  //已消耗的卡路里单位kcal数据
    private ImageView foregoingDateView;   //前一天日期
    private ImageView behindDateView;    //后一天日期
    private LinearLayout allStepNumLayout;  //今日步数的布局点击事件，用于用户运动目标参数的设置
    private RelativeLayout roundLayout;   //绘制饼形图布局，点击切换当前的饼形图
    private RoundProgressBar roundProgressBar;  //步数转换到饼形图的绘制方法

	private StepPresenter presenter;

    /**
     * Used by both onResume and onPause, so the page start and page end analytics events carry the
     * same name.
     */
    private String pageName = "StepPieFrag";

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
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_step_pie_fragment, container, false);
        // The cast throws ClassCastException if the parent fragment does not implement
        // PresenterProvider. It is the same presenter instance that the sibling info fragment
        // gets.
        presenter = ((PresenterProvider)getParentFragment()).getPresenter();

        // initViews has to run after the presenter is assigned, because its click listeners and
        // its initPieLayout call use it.
        initViews(view);
        // The fragment is registered as the presenter's view before loadStepData is called.
        presenter.setStepView(this);  //设置视图操作层
        presenter.loadStepData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化界面中的各种按钮及其点击效果处理
     * @param view view
     */
    private void initViews(View view){
    	roundProgressBar = (RoundProgressBar) view.findViewById(R.id.motion_step_round_progress);
        allStepNumText = (TextView) view.findViewById(R.id.motion_step_pie_all_step_num_tv);
        qualityText = (TextView) view.findViewById(R.id.motion_step_quality_tv);
        percentText = (TextView) view.findViewById(R.id.motion_step_pie_percent_tv);
        kmText = (TextView) view.findViewById(R.id.motion_step_pie_km_val_tv);
        kcalText = (TextView) view.findViewById(R.id.motion_step_pie_kcal_val_tv);
        
        allStepNumLayout = (LinearLayout)view.findViewById(R.id.motion_step_all_step_num_ll);
        roundLayout = (RelativeLayout)view.findViewById(R.id.motion_step_rela_layout_pi);
		foregoingDateView = (ImageView) view.findViewById(R.id.motion_step_foregoing_date);
		behindDateView = (ImageView) view.findViewById(R.id.motion_step_behind_date);
		
		behindDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.showNextDay(StepPieFrag.this);
			}
		});
		
		foregoingDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.showPreviousDay(StepPieFrag.this);
				
			}
		});
		
		allStepNumLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				logger.debug("Set user sport info!");
				presenter.setUserSportInfo();
			}
		});
		
		// Runs last, after every view has been found, and hands the pie container and this
		// fragment to the presenter.
		presenter.initPieLayout(this, roundLayout);
    }

    //flingview
    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float x, float y) {

    }

    @Override
    public void onFlingDirection(int Direction) {
        // Direction 1 (logged as a left fling) shows the next day and 2 (logged as a right fling)
        // shows the previous day. Any other value is only logged.
        switch (Direction){
            case 1:
                logger.debug("onFling left");
                presenter.showNextDay(this);
                break;
            case 2:
                logger.debug("onFling right");
                presenter.showPreviousDay(this);
                break;
            default:
                logger.debug("onFling unkown");
        }

    }

    /**
     * 显示左右手滑动时当前界面显示的活动情况信息
     * @param stepNumTxt  总步数
     * @param kcalTxt   消耗卡路里，单位kcal
     * @param kmTxt    距离，单位:km
     * @param stepPercentTxt   步数占比
     * @param qualityTxt   运动状态
     */
    @Override
    public void showStepInfo(final String stepNumTxt,final String kcalTxt,final String kmTxt,
    		final String stepPercentTxt,final String qualityTxt){
		allStepNumText.setText(stepNumTxt);
		qualityText.setText(qualityTxt);
		kmText.setText(kmTxt);
		percentText.setText(stepPercentTxt);
		// Only the calorie string goes through AmountConverter. The other strings are shown
		// exactly as the presenter passes them.
		kcalText.setText(AmountConverter.formatAmount(kcalTxt));
    }

	@Override
	public void showBehindDateButton() {
		behindDateView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideBehindDateButton() {
		// INVISIBLE keeps the button's space in the layout, so hiding it does not shift the views
		// around it.
		behindDateView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showForegoingDateButton() {
		foregoingDateView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideForegoingDateButton() {
		foregoingDateView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean isForegoingDateShown() {
		// View.isShown is false when this view or any of its ancestors is not visible, so this
		// also reports false while the fragment's views are hidden.
		return foregoingDateView.isShown();
	}

	@Override
	public boolean isBehindDateShown() {
		return behindDateView.isShown();
	}

	@Override
	public void updatePieProgress(int progress) {
		// Passes the presenter's value to RoundProgressBar unchanged.
		roundProgressBar.setProgress(progress);
	}

}
