/*
 * Hosts the device pairing screen: a header, a scanning/rescan area with a pairing image, and one
 * content slot whose fragment is swapped between the device list, the pairing-info view and the
 * code-pair view. The activity is the passive view for SelectDevicePresenter, which it creates in
 * onCreate and starts scanning at once. From then on the presenter decides which fragment and
 * which scan-area state are shown, through the SelectDeviceView callbacks. Child fragments fetch
 * this same presenter through getPresenter, so all of them share one scan and pairing state.
 * Bluetooth on/off events arrive over EventBus between onCreate and onDestroy, and back navigation
 * goes through the presenter before goBack decides where to land.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.events.ble.BleEvent;
import com.garbebex.sharkey.event.ble.BluetoothOffEvent;
import com.garbebex.sharkey.events.ble.BluetoothOnEvent;
import com.garbebex.sharkey.util.DensityUtils;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.device.SelectDevicePresenter;
import com.garbebex.sharkey.mvp.biz.impl.BleBizImpl;
import com.garbebex.sharkey.mvp.view.device.SelectDeviceView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectDeviceActivity extends BaseActivity implements SelectDeviceView {

	/**
	 * Tag given to every fragment placed in the content slot, so isListFragShowing can look up
	 * whichever one is current.
	 */
	public static final String SCAN_FRAG = "SCAN_FRAG";

	private static final Logger logger = LoggerFactory.getLogger(SelectDeviceActivity.class
			.getSimpleName());

	private LinearLayout backLayout;

	// 重新扫描
	private RelativeLayout rescanLayout;
	private Button rescanButton;

	// 扫描正常情况下显示
	private LinearLayout scanningLayout;
	private ImageView scanImage;
	private TextView scanTitleText;
	private TextView scanMsgText;
	private TextView headTitleText;
	private View divLine;
	private LinearLayout rootLayout;

	private SelectDevicePresenter presenter;
	private FragmentManager fragmentManager;

	private SelectDeviceListFragment listFragment;

	/**
	 * 蓝牙信息配置页面
	 */
	private SelectDeviceInfoFragment infoFragment;

	private Dialog dialog;

	/**
	 * Set in onCreate from the launching intent; when true, goBack opens MainActivity instead of
	 * only finishing.
	 */
	private boolean fromUserInfo = false;

	/**
	 * One listener instance is reused by watchKeyboard, so switching the scroll target never
	 * stacks several listeners on the view tree.
	 */
	private KeyboardLayoutListener keyboardListener = new KeyboardLayoutListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 修改输入法弹出的模式，弹出时会覆盖底部、顶部区域的试图
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Must run before setContentView, because the framework rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectdevice_layout);

		initViews();
		initListeners();

		// Registered here and unregistered in onDestroy; Bluetooth events are delivered to
		// onEventMainThread while registered.
		EventBus.getDefault().register(this);
		presenter = new SelectDevicePresenter(this, new BleBizImpl());
		// Assigned before startScan, because presenter callbacks such as showDeviceListFrag go
		// through replaceFragment, which uses this manager.
		fragmentManager = getFragmentManager();
		presenter.startScan();

		String whereFrom = this.getIntent().getStringExtra("whereFrom");
		// StringUtils.equals is null-safe, so a missing extra simply leaves fromUserInfo false.
		if (StringUtils.equals(whereFrom, "whereFromUserInfo")) {
			fromUserInfo = true;
		}

	};

	/**
	 * Takes a view that must stay visible above the soft keyboard; the scrolling itself is applied
	 * to rootLayout.
	 */
	public void controlKeyboardLayout(View scrollTarget) {
		watchKeyboard(rootLayout, scrollTarget);
	}

	private void watchKeyboard(View rootView, View scrollTarget) {
		// Removing the listener first means repeated calls only retarget it instead of registering
		// it twice.
		rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
		keyboardListener.rootView = rootView;
		keyboardListener.scrollTarget = scrollTarget;
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		scanningLayout = (LinearLayout) findViewById(R.id.sel_device_reStart);
		scanImage = (ImageView) findViewById(R.id.scaning_big_img);
		scanTitleText = (TextView) findViewById(R.id.show_scan_info_tv_title);
		scanMsgText = (TextView) findViewById(R.id.show_scan_info_tv_msg);
		headTitleText = (TextView) findViewById(R.id.select_device_head_title);
		rootLayout = (LinearLayout) findViewById(R.id.select_dev_root);

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		rescanLayout = (RelativeLayout) findViewById(R.id.rlrescan);
		rescanButton = (Button) findViewById(R.id.deviceRescanbtn);
		divLine = findViewById(R.id.list_div_line);
	}

	/**
	 * isEnlarge chooses the rescan button style through updateRescanButton, and isShow toggles the
	 * divider line; INVISIBLE keeps the line's space, so the layout does not shift.
	 */
	private void replaceFragment(Fragment fragment, boolean isEnlarge, boolean isShow) {
		// 判断添加额fragment是否持有较大型btn，唯一的btn，
		updateRescanButton(isEnlarge);
		if (isShow) {
			divLine.setVisibility(View.VISIBLE);
		} else {
			divLine.setVisibility(View.INVISIBLE);
		}
		// Commits only while the activity is not destroyed. commitAllowingStateLoss avoids
		// the IllegalStateException after onSaveInstanceState, at the cost of the swap being
		// dropped if the activity is later restored.
		if (!isDestroyed()) {
			// replace removes whatever is in the content container, so at most one fragment
			// carrying the SCAN_FRAG tag is ever in the slot.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.device_info_list_content, fragment, SCAN_FRAG);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 返回按钮与重新扫描按钮的点击事件。
	 */
	private void initListeners() {
		// The header back area and the hardware back key both call presenter.onBackClick, so the
		// presenter decides what back means in each state.
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presenter.onBackClick();
			}
		});

		rescanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				presenter.startScan();
			}

		});

	}

	/**
	 * Back is consumed here by returning true and handed to the presenter; every other key falls
	 * through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			presenter.onBackClick();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		goBack();
	}

	@Override
	protected void onPause() {
		super.onPause();
		logger.debug("onPause");
	}

	@Override
	protected void onDestroy() {
		// Unregistering before releasing the presenter keeps Bluetooth events from calling into a
		// released presenter.
		EventBus.getDefault().unregister(this);
		presenter.release();
		logger.debug("SelectDeviceActivity onDestroy");

		// dialog holds whichever progress, alert or message dialog was shown last.
		DialogUtils.dismissDialog(dialog);

		super.onDestroy();
	}

	@Override
	public void showDeviceListFrag() {
		// A new fragment on each call, so the list starts empty and builds its own list presenter
		// again.
		listFragment = new SelectDeviceListFragment();
		replaceFragment(listFragment, false, true);
	}


	@Override
	public void setHeadTitle(int resid) {
		headTitleText.setText(resid);
	}

	@Override
	public void setScanTitle(int resid) {
		scanTitleText.setText(resid);
	}

	@Override
	public void setScanMsg(int resid) {
		scanMsgText.setText(resid);
	}

	@Override
	public void setScanTitleText(String t) {
		scanTitleText.setText(t);

	}

	@Override
	public void setScanMsgText(String e) {
		scanMsgText.setText(e);
	}

	/**
	 * 更新配对图片，用于图片下载完成时刷新配对图片
	 */
	@Override
	public void showPairImage(Bitmap bt) {
		logger.debug("VG show \u914d\u5bf9\u56fe\u7247 Bitmap bitmap");
		scanImage.setImageBitmap(bt);
	}

	@Override
	public void showPairImageRes(int drawable) {
		logger.debug("VG show \u914d\u5bf9\u56fe\u7247 int drawableId");
		scanImage.setImageResource(drawable);
	}

	/**
	 * The scan area has three states: rescan (scanning area removed, clickable button labelled
	 * research), scanning (area shown, button removed) and hidden (both areas INVISIBLE, so they
	 * keep their space).
	 */
	@Override
	public void showRescanView() {
		logger.debug("show rescan view...");
		scanningLayout.setVisibility(View.GONE);
		rescanLayout.setVisibility(View.VISIBLE);
		rescanButton.setVisibility(View.VISIBLE);
		rescanButton.setClickable(true);
		rescanButton.setText(R.string.research);
	}

	@Override
	public void showScanningView() {
		logger.debug("showScanning view...");
		scanningLayout.setVisibility(View.VISIBLE);
		rescanLayout.setVisibility(View.VISIBLE);
		rescanButton.setVisibility(View.GONE);
	}

	@Override
	public void hideRescanAndScanning() {
		logger.debug("hideReScanAndScanning view ...");
		scanningLayout.setVisibility(View.INVISIBLE);
		rescanLayout.setVisibility(View.INVISIBLE);
		rescanButton.setVisibility(View.GONE);
	}

	/**
	 * 设置返回按钮后跳转页面
	 */
	@Override
	public void goBack() {
		// Only a launch from user info leads to MainActivity; any other launch just closes this
		// screen.
		if (fromUserInfo) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			finish();
		}

	}

	public SelectDevicePresenter getPresenter() {
		return presenter;
	}

	/**
	 * 切换到蓝牙信息配置页面
	 */
	@Override
	public void changeSelectDevInfoFrag() {

		logger.debug("VG changeSelectDevInfoFrag()");

		infoFragment = new SelectDeviceInfoFragment();
		replaceFragment(infoFragment, false, false);

		// Giving the presenter the new fragment as its info view lets it push later state changes
		// into that fragment after the swap.
		presenter.setInfoView(infoFragment);
	}

	public void onEventMainThread(BleEvent e) {

		// A Bluetooth-off event asks the presenter to show the open-Bluetooth prompt; Bluetooth
		// coming back on restarts the scan.
		if (e instanceof BluetoothOffEvent) {
			logger.debug("show OpenBl ui");
			presenter.showOpenBluetooth();
		} else if (e instanceof BluetoothOnEvent) {
			presenter.startScan();
		}
	}

	/**
	 * Description: </br> 功能说明 ：显示配对码界面
	 */
	@Override
	public void showCodePairFrag() {
		// true selects the alternate button style in updateRescanButton, and false hides the
		// divider.
		replaceFragment(new CodePairFragment(), true, false);
	}

	/**
	 * 显示和取消配对界面点击按钮需要的特殊处理
	 * 
	 * @param needExtraFlag
	 *            是否需要做特殊处理
	 */
	private void updateRescanButton(boolean needExtraFlag) {
		// rescanBtnEnlarged records the current style, so a branch runs only when the style
		// changes: true switches to the level2 look at 276x40 dp, false switches back to level1 at
		// 300x80 dp, and repeated calls with the same flag do nothing.
		ViewGroup.LayoutParams params = rescanButton.getLayoutParams();
		if (needExtraFlag && !rescanBtnEnlarged) {
			rescanButton.setBackgroundResource(R.drawable.selector_btnlevel2);
			rescanButton.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_btntextlevel2));
			params.height = DensityUtils.dp2px(40.0F);
			params.width = DensityUtils.dp2px(276.0F);
			rescanButton.setLayoutParams(params);
			rescanBtnEnlarged = true;
		} else if (!needExtraFlag && rescanBtnEnlarged) {
			rescanButton.setBackgroundResource(R.drawable.selector_btnlevel1);
			rescanButton.setTextColor(ContextCompat.getColor(this, com.example.lntsdktest.R.color.white));
			params.height = DensityUtils.dp2px(80.0F);
			params.width = DensityUtils.dp2px(300.0F);
			rescanButton.setLayoutParams(params);
			rescanBtnEnlarged = false;
		}
	}

	private boolean rescanBtnEnlarged = false;

	/**
	 * 配对成功调转到设备管理界面
	 */
	@Override
	public void onPairOk() {
		logger.debug("pairOk add new dev!");
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing DeviceManageRevActivity forward and closes
		// the activities above it in the task; finish then removes this screen as well.
		Intent intent = new Intent(this, DeviceManageRevActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void showProgressDialog() {
		dialog = ActivityProgressUtils.showProgress(this);
	}

	@Override
	public void showAlertDialog(final int strResId) {
		dialog = DialogUtils.showMessageDialog(this, strResId, false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean isListFragShowing() {
		// Only the fragment under SCAN_FRAG is checked, so the result is true just while the
		// device list is the current content.
		Fragment curFrag = fragmentManager.findFragmentByTag(SCAN_FRAG);
		return curFrag != null && curFrag instanceof SelectDeviceListFragment;
	}

	@Override
	public void showB3Animation() {
		logger.debug("VG \u8bbe\u7f6eB3\u7684\u52a8\u753b");
		// Clearing the bitmap uncovers the background, where the animation is drawn; the
		// background resource has to be an animation list for the AnimationDrawable cast that
		// follows to succeed.
		scanImage.setImageBitmap(null);
		scanImage.setBackgroundResource(R.drawable.animation_upb3);
		((AnimationDrawable) scanImage.getBackground()).start();
	}

	/**
	 * 软键盘弹出时滚动根布局，使目标视图保持可见
	 */
	private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		/**
		 * Both fields are set by watchKeyboard before the listener is attached, and both must be
		 * non-null when a layout pass fires.
		 */
		View rootView;

		View scrollTarget;

		@Override
		public void onGlobalLayout() {
			// Example: a root height of 1920 with a visible bottom of 1100 leaves 820 pixels
			// hidden, which is over the threshold, so the keyboard counts as open; a target at y
			// 1000 with height 200 then scrolls the root by 1200 - 1100 = 100.
			Rect rect = new Rect();
			rootView.getWindowVisibleDisplayFrame(rect);
			logger.debug("RootView Height:{}, rect.bottom:{}", rootView.getRootView()
					.getHeight(), rect.bottom);
			int rootInvisibleHeight = rootView.getRootView().getHeight() - rect.bottom;
			logger.debug("rootInvisibleHeight:{}", rootInvisibleHeight);
			// A hidden height of 100 pixels or less counts as no keyboard, and the scroll resets
			// to 0.
			if (rootInvisibleHeight > 100) {
				int[] location = new int[2];
				scrollTarget.getLocationInWindow(location);
				logger.debug("scrollToView location:{}", ArrayUtils.toString(location));
				logger.debug("scrollToView location[1]:{}; scrollToView.getHeight:{}; rect.bottom:{}",
						location[1], scrollTarget.getHeight(), rect.bottom);
				// The scroll amount is how far the target's bottom edge lies below the bottom of
				// the visible frame.
				int srollHeight = (location[1] + scrollTarget.getHeight()) - rect.bottom;
				logger.debug("srollHeight:{}", srollHeight);
				rootView.scrollTo(0, srollHeight);
			} else {
				rootView.scrollTo(0, 0);
			}

		}
	}

	@Override
	public void showMessageDialog(int resid) {
		dialog = DialogUtils.showMessageDialog(this, resid);
	}
}
