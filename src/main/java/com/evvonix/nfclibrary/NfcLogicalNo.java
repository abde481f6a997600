/*
 * Reports the card's application number. It runs Nfc's intent and card checks, and posts the
 * number to the Handler only when they succeed with walletType "01".
 */
package com.evvonix.nfclibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 查询卡内应用序列号
 *
 */
public class NfcLogicalNo extends Nfc {

	public NfcLogicalNo(Activity activity, Handler handler) {
		super(activity, handler);
	}

	public void onNewIntent(Intent mIntent) {

		super.onNewIntent(mIntent);
		boolean intentOk = super.checkIntent();
		if (intentOk) {
			Log.i("NFC", "checkIntent return = " + intentOk);
			boolean cardTypeOk = super.checkCardType();
			if (cardTypeOk) {
				if (walletType.equals("01")) {// Cpu卡
					successCallback(publicInfo.applicationNo);
				}
			}
		}
	}

	// ISO 操作成功，应用序列号
	protected void successCallback(String applicationNo) {
		Message message = new Message();
		message.what = PAY_RESPROND;
		// The result string is "responseCode=9000&responseMsg=" followed by the number; failures
		// arrive separately with what = 1.
		message.obj = "responseCode=9000" + "&responseMsg=" + applicationNo;
		mHandler.sendMessage(message);
	}
}
