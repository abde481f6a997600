/*
 * Shows daily sport data as a horizontally snapping carousel of pie charts backed by
 * SportPieAdapter's SportInfo items, with the date, totals and separate walk and run panels.
 * SportPresenter owns the data and calls back through SportView to refresh pies, fill texts and
 * show or hide the arrows and panels. The activity reports the centered pie with selectPie, which
 * returns the percentage drawn on that pie. currentPos and currentHolder track the centered page
 * across the scroll listener, refreshPies, addPieInfo and the first onBind. Landing on position 0
 * while the left arrow shows asks the presenter for more data with loadMore.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.activity.UserTargetStepNumActivity;
import com.garbebex.sharkey.main.activity.motiontrail.SportTrackActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.SportPieAdapter;
import com.garbebex.sharkey.main.custom.adapter.SportPieAdapter.BindListener;
import com.garbebex.sharkey.main.custom.adapter.SportPieAdapter.SportPieViewHolder;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView.OnItemChangedListener;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView.OnScrollStateChangedListener;
import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ScaleTransformer;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkey.mvp.presenter.motion.SportPresenter;
import com.garbebex.sharkey.mvp.view.motion.SportView;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportActivity extends BaseActivity implements SportView, BindListener {
	private static final Logger logger = LoggerFactory.getLogger(SportActivity.class.getSimpleName());

	private TextView dateText,// 当前日期
			allKmText,// 总运动里程
			allGoalText,// 标量值
			allCalorieText,// 总热量

			walkKmText,// walk 里程
			walkStepNumText,// walk 步数
			walkCalorieText,// walk 卡路里
			walkMinuteText,// walk 分钟数

			runKmText,// run 里程
			runStepNumText,// run 步数
			runCalorieText,// run 卡路里
			runMinuteText;// run 分钟数

	private RelativeLayout runInfoLayout,// run模块
			walkInfoLayout;// walk 模块

	private SportPresenter presenter;
	private SportPieAdapter pieAdapter;


	/**
	 * This is the pie last centered or bound; resetPercent zeroes it before another pie animates,
	 * and onBind overwrites it on every bind.
	 */
	private SportPieViewHolder currentHolder;


	private ImageView leftArrow, rightArrow;

	private DiscreteScrollView pieScrollView;
	/**
	 * This is the adapter position the item-change listener last handled, with -1 meaning none;
	 * refreshPies and addPieInfo set it before scrollToItem, so the scroll's own callback sees no
	 * change.
	 */
	private int currentPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport);
		// The presenter is built before initViews because the listeners created there call it;
		// init runs after the views exist, so its callbacks have targets.
		presenter = new SportPresenter(this);
		initViews();

		presenter.init();

	}

	private Dialog dialog;
	@Override
	public void showLoadingDialog(int string_id) {
		// The click listener finishes the whole activity, and the dialog is kept so onDestroy can
		// dismiss it.
		dialog = DialogUtils.showMessageDialog(this, string_id,
				false,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SportActivity.this.finish();
						
					}
				});
	}
	/**
	 * This stays true until onBind first sees the last adapter item bound; only that bind draws
	 * the opening pie's percentage.
	 */
	boolean firstLoad = true;
	private void resetPercent(){
		// There is no holder until a pie has been bound or centered, so the reset is skipped then.
		if(null !=  currentHolder ){
			// Zeroing without animation empties the previous pie, so only the newly centered one
			// shows progress.
			currentHolder.pieView.setPercentNoAnim(0);
		}
	}
	

	private void initViews() {
		RelativeLayout trackRl = (RelativeLayout) this.findViewById(R.id.rl_track);
		trackRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SportActivity.this, SportTrackActivity.class));
			}
		});
		// 点击返回按钮关闭页面
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SportActivity.this.finish();
			}
		});

		findViewById(R.id.sportCharIv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SportActivity.this, SportChartActivity.class));
				// The activity finishes after starting the chart screen, and the chart screen does
				// the same back, so the two swap instead of stacking.
				SportActivity.this.finish();
			}
		});
		// ********** view init **********
		// 日运动信息
		dateText = (TextView) this.findViewById(R.id.tv_pedo_date); // 当前日期
		allKmText = (TextView) this.findViewById(R.id.tv_all_km); // 日总里程
		allGoalText = (TextView) this.findViewById(R.id.tv_all_goal); // 运动标量
		allCalorieText = (TextView) this.findViewById(R.id.tv_all_calorie);// 日总热量

		// 步行运动信息
		walkKmText = (TextView) this.findViewById(R.id.tv_walk_km);// 步行里程
		walkStepNumText = (TextView) this.findViewById(R.id.tv_walk_step_num); // 步行步数
		walkCalorieText = (TextView) this.findViewById(R.id.tv_walk_calorie);// 步行热量
		walkMinuteText = (TextView) this.findViewById(R.id.tv_walk_minute);// 步行时间

		// 跑动运动信息
		runKmText = (TextView) this.findViewById(R.id.tv_run_km);// 跑动里程
		runStepNumText = (TextView) this.findViewById(R.id.tv_run_step_num);// 跑动步数
		runCalorieText = (TextView) this.findViewById(R.id.tv_run_calorie);// 跑动热量
		runMinuteText = (TextView) this.findViewById(R.id.tv_run_minute);// 跑动时间

		// 动态布局
		runInfoLayout = (RelativeLayout) this.findViewById(R.id.run_info_rl);// 跑动信息
		walkInfoLayout = (RelativeLayout) this.findViewById(R.id.walk_info_rl);// 步行信息

		pieScrollView = (DiscreteScrollView) this.findViewById(R.id.sport_pie_v);
		pieAdapter = new SportPieAdapter();
		pieAdapter.setBindListener(this);
		pieScrollView.setAdapter(pieAdapter);
		pieAdapter.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openTargetSettings();
			}
		});
		// Each snap between pies takes 150 ms.
		pieScrollView.setItemTransitionTimeMillis(150);
		pieScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setScale(1f)
                .build());
		pieScrollView.setCurrentItemChangeListener(new OnItemChangedListener<RecyclerView.ViewHolder>() {

			@Override
			public void onCurrentItemChanged(ViewHolder holder, int adapterPosition) {
				// The finally block updates currentPos and currentHolder on every exit, including
				// both early returns.
				try{
				logger.debug("onCurrentItemChanged toPos:{}; fromPos:{}",adapterPosition, currentPos);
				// The position is unchanged, so nothing is selected, with one exception. On the
				// first page with the left arrow shown and a single item, more data is still
				// requested; for example, refreshPies on a one-item list sets currentPos to 0, and
				// scrollToItem(0) lands here.
				if (currentPos == adapterPosition) {
					if (adapterPosition == 0 && leftArrow.isShown()) {//显示左箭头，并且是第一页
						int totalSize = pieAdapter.getItemCount();
						if(totalSize == 1){
							logger.debug("not need setPercentage, wait more data!");
							presenter.loadMore();
						}
					}
					return;
				}

					
				// selectPie runs before the position-0 check, so the presenter learns of the
				// selection even when this call goes on to load more instead of drawing.
				int perVal = presenter.selectPie(adapterPosition);

				// On position 0 with the left arrow visible, loadMore is called and the pie is not
				// drawn.
				if (adapterPosition == 0 && leftArrow.isShown()) {//显示左箭头，并且是第一页
					logger.debug("not need setPercentage, wait more data!");
					presenter.loadMore();
					return;
				}
				if(null != holder){
					SportPieViewHolder pie = (SportPieViewHolder) holder;
					logger.debug("setPercentage pos:{}, perVal:{}", adapterPosition, perVal);
					// The previous pie is cleared first, then the new one animates to perVal.
					SportActivity.this.resetPercent();

						pie.pieView.setPercentage(perVal);
				}else{
					logger.error("onScroll end holder is null!");
				}//if-(null != holder)
				}finally{
					currentPos = adapterPosition;

                    // A null holder leaves the previous currentHolder in place.
                    if (holder != null) {
                        currentHolder = (SportPieViewHolder) holder;
                    }
				}
			}
		});
		pieScrollView.setScrollStateChangeListener(new OnScrollStateChangedListener<RecyclerView.ViewHolder>() {

			@Override
			public void onScrollStart(ViewHolder currentItemHolder, int adapterPosition) {
				logger.debug("onScroll Start pos:{}", adapterPosition);
			}
			
			@Override
			public void onScrollEnd(ViewHolder currentItemHolder, int adapterPosition) {
				logger.debug("onScroll End pos:{}", adapterPosition);
			}
			
			@Override
			public void onScroll(float position) {
			}
		});
		
		rightArrow = (ImageView)this.findViewById(R.id.imv_arr_right);
		leftArrow = (ImageView)this.findViewById(R.id.imv_arr_left);

		// The panels are blanked through the show methods, which also make both panels visible
		// until the presenter hides them.
		showRunInfo("", "", "");
		showWalkInfo("", "", "");
		showWalkAndRunTotals( "", "", "");

	}

	private void openTargetSettings(){
		Intent settingsIntent = new Intent(this, UserTargetStepNumActivity.class);
		startActivity(settingsIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		logger.debug("on start!");
	}

	@Override
	public void refreshPies() {
		pieAdapter.notifyDataSetChanged();
		// If the presenter list is empty, this is -1. currentPos is set before scrollToItem. If
		// the move reports through onCurrentItemChanged, the position looks unchanged and
		// selectPie is not called there.
		currentPos = presenter.getSportInfos().size()-1;
		pieScrollView.scrollToItem(currentPos);
	}

	@Override
	public void reloadPies(){
		// Every pie is rebound with animation, and the current position is selected again so the
		// presenter refreshes its texts; the returned percentage is not used here.
		pieAdapter.setNeedAnim(true);
		pieAdapter.notifyDataSetChanged();
		presenter.selectPie(currentPos);
	}
	@Override
	public void addPieInfo(int pos) {
		pieAdapter.setNeedAnim(true);
		pieAdapter.notifyDataSetChanged();
		// Setting currentPos before scrollToItem makes the listener treat the move as no change,
		// so the scroll itself does not call selectPie.
		currentPos = pos;
		pieScrollView.scrollToItem(currentPos);
		logger.debug("addPieInfo...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The presenter resumes each time the screen becomes visible, including on return from the
		// target or track screens.
		presenter.resume();

	}

	@Override
	public void disableScroll() {
		pieScrollView.setScrollEnabled(false);
	}

	@Override
	public void enableScroll() {
		pieScrollView.setScrollEnabled(true);
	}

	@Override
	public void showWalkAndRunTotals( String goal, String totalKM,  String calorie) {
		allKmText.setText(totalKM);
		allGoalText.setText(goal);
		allCalorieText.setText(calorie);
	}

	@Override
	public void showWalkInfo( String walk_steps,  String walk_km,
			 String walk_calorie) {
		walkInfoLayout.setVisibility(View.VISIBLE);
		walkKmText.setText(walk_km);
		walkStepNumText.setText(walk_steps);
		walkCalorieText.setText(walk_calorie);
		// The minutes text is INVISIBLE rather than GONE, so the walk panel keeps its layout.
		walkMinuteText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showRunInfo( String run_steps,  String run_km,
			 String run_calorie) {
		runInfoLayout.setVisibility(View.VISIBLE);
		runKmText.setText(run_km);
		runStepNumText.setText(run_steps);
		runCalorieText.setText(run_calorie);
		runMinuteText.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogUtils.dismissDialog(dialog);
	}

	@Override
	public void hideRunInfo() {
		// GONE removes the run panel's space from the layout, unlike the INVISIBLE used for the
		// arrows.
		runInfoLayout.setVisibility(View.GONE);
	}


	@Override
	public void hideAllInfo() {
		runInfoLayout.setVisibility(View.GONE);
		walkInfoLayout.setVisibility(View.GONE);
	}


	@Override
	public void hideLeftArrow() {
		// The scroll listener reads this arrow with isShown, so once it is hidden, landing on
		// position 0 no longer triggers loadMore.
		this.leftArrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showLeftArrow() {
		this.leftArrow.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideRightArrow() {
		this.rightArrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showRightArrow() {
		this.rightArrow.setVisibility(View.VISIBLE);
	}

	@Override
	public void setDate(int strId) {
		this.dateText.setText(strId);
	}

	@Override
	public void setDate(String dateStr) {
		this.dateText.setText(dateStr);
	}

	@Override
	public List<SportInfo> getPieInfos() {
		return pieAdapter.getItems();
	}


	@Override
	public void showProgress() {


	}

	@Override
	public void hideProgress() {


	}

	/**
	 * Only the first bind that satisfies pie.getAdapterPosition() + 1 == pieAdapter.getItemCount() sets the percentage for
	 * currentPos. Later binds only update currentHolder.
	 */
	@Override
	public void onBind(SportPieViewHolder holder) {
		SportPieViewHolder pie = (SportPieViewHolder) holder;
		currentHolder = pie;

		// For example, with 7 items, the first bind of position 6 selects currentPos and draws it;
		// binds of positions 0 to 5 before it, and every later bind, only update currentHolder.
		if(firstLoad ){
			if(pie.getAdapterPosition() +1 == pieAdapter.getItemCount()){//绑定第一次运行时，显示第一个饼图
				firstLoad = false;
				//设置运动目标达成率
				int perVal = presenter.selectPie(currentPos);
				if(null == currentHolder){
					logger.error("bindHodler first holder is null!");
				}else{
					currentHolder.pieView.setPercentage(perVal);
				}
			}
		}


	}

}
