/*
 * Shows a recharging label, then either fails at once or runs a card recharge through Recharge. In
 * both cases it reports to the static rechargeCallback and closes through finishWith.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evvonix.rechargelibrary.impl.Recharge;
import com.evvonix.rechargelibrary.impl.RechargeCallbackInterface;
import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.LNTReData;

/**    
 * @Description: 充值页：extra "connection_type" 为连接方式，"userid" 为乘车卡用户；经
 * LNTReData.connectFactoryImpl 连接设备圈存，结果交给 rechargeCallback 后关闭
 *  
 */
public class ConnectionActivity extends Activity {
	/**
	 * Set by the host before this screen starts; when it is null, the result is only shown and not
	 * reported.
	 */
	public static RechargeCallbackInterface rechargeCallback = null;

	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = new TextView(this);
		status.setText(getString(CPResourceUtil.getStringId(this, "lntsdk_recharging")));
		setContentView(status);
		// Without the extra, the stored connect_type is used.
		int connectType = getIntent().getIntExtra("connection_type", LNTReData.connect_type);
		// Choosing NFC, or having no connection factory set, ends at once as a failure.
		if (connectType == RechargeUtil.NFC || LNTReData.connectFactoryImpl == null) {
			finishWith(false, "此功能暂未开放");
			return;
		}
		// Recharge posts its outcome through CardReader's main-thread handler, so finishWith can
		// update the view.
		new Recharge().recharge(this, getIntent().getStringExtra("userid"), new RechargeCallbackInterface() {
			@Override
			public void onSuccess(String msg) {
				finishWith(true, msg);
			}

			@Override
			public void onFail(String msg) {
				finishWith(false, msg);
			}
		});
	}

	private void finishWith(boolean ok, String msg) {
		status.setText(msg);
		if (rechargeCallback != null) {
			if (ok) {
				rechargeCallback.onSuccess(msg);
			} else {
				rechargeCallback.onFail(msg);
			}
		}
		finish();
	}
}
