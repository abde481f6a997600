/*
 * Reads the CPU-card balance. After Nfc's intent and card checks pass with walletType "01", it
 * posts a PAY_RESPROND message carrying the balance and the application number.
 */
package com.evvonix.nfclibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class NfcBalance extends Nfc {

	public NfcBalance(Activity activity, Handler handler) {
		super(activity, handler);
	}

	public void onNewIntent(Intent mIntent) {

		super.onNewIntent(mIntent);
		boolean intentOk = super.checkIntent();
		if (intentOk) {
			Log.i("NFC", "checkIntent return = " + intentOk);
			boolean cardTypeOk = super.checkCardType();
			if (cardTypeOk) {
				if (walletType.equals("01")) {
					successCallback(cpuPreBalance, publicInfo.applicationNo);
				}
			}
		}
	}

	// ISO 操作成功，余额
	protected void successCallback(int balance, String applicationNo) {
		Message message = new Message();
		message.what = PAY_RESPROND;
		// The balance is in hundredths: 1234 becomes 12.34, giving
		// "responseCode=9000&responseMsg=12.34:" followed by the application number.
		message.obj = "responseCode=9000" + "&responseMsg=" + (double)balance/100 + ":"
				+ applicationNo;
		mHandler.sendMessage(message);
	}
}
