/*
 * Shows one day's sleep as a round progress bar with a time text, plus two arrow images that step
 * to the previous or next day. The fragment finds its views, hands them to SleepPiePresenter
 * through attachView, and then calls start. From then on the presenter drives the screen through
 * the SleepPieView2 callbacks: progress, the next-day arrow, toasts and dialogs. Arrow clicks and
 * horizontal flings both end in the presenter's showPreviousDay or showNextDay, and a fling only
 * moves when the matching arrow is on screen. Page start and end are reported to the Umeng
 * analytics agent on resume and pause.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.RoundProgressBar;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.motion.SleepPiePresenter;
import com.garbebex.sharkey.mvp.view.motion.BaseView;
import com.garbebex.sharkey.mvp.view.motion.FragmentView;
import com.garbebex.sharkey.mvp.view.motion.SleepPieView2;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepPieFragment extends BaseFragment
		implements View.OnClickListener, BaseView, SleepPieView2 {

	private static final Logger logger = LoggerFactory.getLogger(SleepPieFragment.class.getSimpleName());

	private SleepPiePresenter presenter;
	private RoundProgressBar progressBar;
	private TextView timeText;
	private ImageView foregoingDateView;
	private ImageView behindDateView;
	
	/**
	 * The host activity, cast in createContentView; it is the context for toasts and dialogs and
	 * is what getMotionActivity returns.
	 */
	private MotionActivity motionActivity;
	/**
	 * These hold the last dialogs made by showLoading and showError; each call overwrites the
	 * reference, so dismissDialogs closes only the most recent of each kind.
	 */
	private Dialog loadingDialog;
	private Dialog errorDialog;

	private String pageName = "SleepPieFragment";

	@Override
	public void onResume() {
		// onPageStart here and onPageEnd in onPause use the same pageName, so the analytics tool
		// can pair them into one visit.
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
		View sleepPieView = inflater.inflate(R.layout.motion_sleep_pie_fragment, container, false);

		// 主activity
		motionActivity = (MotionActivity) this.getActivity();

		// The presenter must exist before initViews, which calls presenter.attachView;
		// hostActivity is inherited from BaseFragment and must implement FragmentView, or this
		// cast throws ClassCastException.
		presenter = new SleepPiePresenter(motionActivity, this, (FragmentView) hostActivity);

		initViews(sleepPieView);
		
		// 视图创建完成时，presenter 进行业务处理
		presenter.start();

		return sleepPieView;
	}

	private void initViews(View sleepPieView) {
		progressBar = (RoundProgressBar) sleepPieView.findViewById(R.id.motion_sleep_percent_pro);
		timeText = (TextView) sleepPieView.findViewById(R.id.tv_sleep_time);
		foregoingDateView = (ImageView) sleepPieView.findViewById(R.id.iv_motion_sleep_foregoing_date);
		behindDateView = (ImageView) sleepPieView.findViewById(R.id.iv_motion_sleep_behind_date);

		foregoingDateView.setOnClickListener(this);
		behindDateView.setOnClickListener(this);
		
		// attachView runs last, after every view field the presenter's callbacks touch has been
		// set.
		presenter.attachView(this, sleepPieView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_motion_sleep_foregoing_date:
			presenter.showPreviousDay();
			break;

		case R.id.iv_motion_sleep_behind_date:
			presenter.showNextDay();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This always returns false, so the key is reported as not handled by this fragment.
		return false;
	}

	@Override
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {


	}

	@Override
	public void onFlingDirection(int dir) {
		// Direction 1 (left fling) moves forward a day and 2 (right fling) moves back; when the
		// presenter hides the next-day arrow through hideBehindDate, isShown is false and a left
		// fling does nothing.
		switch (dir) {
		case 1:
			logger.debug("onFling left");
			if (behindDateView.isShown()){// next day button is shown
				presenter.showNextDay();// next day
			}
			break;
		case 2:
			logger.debug("onFling right");
			if (foregoingDateView.isShown()){// foregoing day button is shown
				presenter.showPreviousDay();//foregoing day
			}
			break;

		default:
			logger.debug("onFling unkown");

			break;
		}
	}

	@Override
	public void showProgress(int percent, String text) {
		progressBar.setProgress(percent);
		timeText.setText(text);
	}

	@Override
	public void showBehindDate() {
		behindDateView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideBehindDate() {
		// INVISIBLE keeps the arrow's space in the layout, and it also makes isShown false, which
		// blocks left flings.
		behindDateView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showToast(int string_id) {
		Toast toast = Toast.makeText(motionActivity, string_id, Toast.LENGTH_SHORT);
		// The toast is centered on screen instead of at the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	@Override
	public void showLoading(int string_id) {
		loadingDialog = DialogUtils.showLoadingDialog(motionActivity, string_id);
	}
	
	@Override
	public void showError(int string_id) {
		errorDialog = DialogUtils.showMessageDialog(motionActivity, string_id);
	}
	
	@Override
	public void dismissDialogs() {
		// Both dialog references are passed to DialogUtils.dismissDialog, which is also reached
		// when one of them was never created.
		DialogUtils.dismissDialog(loadingDialog);
		DialogUtils.dismissDialog(errorDialog);
	}

	@Override
	public MotionActivity getMotionActivity() {
		return motionActivity;
	}

}
