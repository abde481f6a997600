/*
 * Shows one line of pairing guidance inside SelectDeviceActivity's content slot. It borrows the
 * activity's SelectDevicePresenter and reads its Bluetooth state once, when the view is created,
 * to pick the first text. After that the presenter changes the text through the
 * SelectDeviceInfoView methods. The fragment stays subscribed to EventBus from view creation until
 * onDestroy.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.events.ble.BleConnectedEvent;
import com.garbebex.sharkey.event.device.BleDisconnectedEvent;
import com.garbebex.sharkey.events.ble.BleEvent;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.utils.ConfirmDialogUtils;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.device.SelectDevicePresenter;
import com.garbebex.sharkey.mvp.view.device.SelectDeviceInfoView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectDeviceInfoFragment extends BaseFragment implements SelectDeviceInfoView {

	private static final Logger logger = LoggerFactory.getLogger(SelectDeviceInfoFragment.class
			.getSimpleName());
	private SelectDevicePresenter presenter;

	private TextView infoText;

	private Dialog dialog;

	private void bindViews(View rootView) {
		infoText = (TextView) rootView.findViewById(R.id.select_dev_tv_info);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onEventMainThread(BleEvent evt) {
		if (evt instanceof BleDisconnectedEvent) {

		} else if (evt instanceof BleConnectedEvent) {

		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View rootView = inflater.inflate(R.layout.selectdevice_info_fragment, container, false);

		bindViews(rootView);
		EventBus.getDefault().register(this);

		// Casting hostActivity ties this fragment to SelectDeviceActivity; this is the same
		// presenter the activity hands the fragment to through setInfoView.
		presenter = ((SelectDeviceActivity) hostActivity).getPresenter();

		updateInfoByState();

		return rootView;
	}

	private void updateInfoByState() {
		// State values 1 to 4 each map to one of the prompt methods; 5 appends the presenter's pin
		// code to the pin-code check text; any other value leaves the text as inflated.
		switch (presenter.getBlState()) {

		case 1:
			showOpenSettingInfo();
			break;
		case 2:
			showPairTimeout();
			break;
		case 3:
			showClickPairPrompt();
			break;
		case 4:
			showPairingPrompt();
			break;
		case 5:
			String infoStr = getActivity().getString(R.string.device_check_pincode);
			infoStr += presenter.getPinCode();
			infoText.setText(infoStr);
			break;
		default:

		}

	}

	private void showPairingPrompt() {
		infoText.setText(R.string.bl_scann_pairing_yn_msg);
	}

	/**
	 * 显示蓝牙操作提示，点击后弹出对话框
	 */
	@Override
	public void showOpenSettingInfo() {
		infoText.setText(R.string.bl_open_setting_info_text);
		infoText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is kept in a field so onDestroy can dismiss it if it is still open.
				dialog = ConfirmDialogUtils.showConfirmDialog(hostActivity, null);
			}
		});
	}

	@Override
	public void showClickPairPrompt() {
		infoText.setText(R.string.bl_scann_pairing_click_msg);
	}

	/**
	 * 配对超时
	 */
	@Override
	public void showPairTimeout() {
		infoText.setText(R.string.bl_scann_click_pair_timeout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		logger.info("onDestroy...");
		DialogUtils.dismissDialog(dialog);
	}
}
