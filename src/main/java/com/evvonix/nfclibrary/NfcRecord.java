package com.evvonix.nfclibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvonix.nfclibrary.enums.ErrorEnums;
import com.evvonix.nfclibrary.service.CardResponseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NfcRecord extends Nfc {
	List<String> recordList = new ArrayList<String>();

	public NfcRecord(Activity activity, Handler handler) {
		super(activity, handler);
	}

	/**
	 * checkCardType closes the connection on success, so this reconnects and reselects DDF1 and
	 * then ADF3 before reading records. An exception here is posted as failure _3045, as the
	 * check's own read errors are.
	 */
	public void onNewIntent(Intent mIntent) {
		super.onNewIntent(mIntent);
		boolean intentOk = super.checkIntent();
		if (intentOk) {
			Log.i("NFC", "checkIntent return = " + intentOk);
			boolean cardTypeOk = super.checkCardType();
			if (cardTypeOk) {
				if (walletType.equals("01")) {// Cpu卡
					try {
						isoService.tagConnect();
						isoService.selectByName(NfcConstant.DDF1);
						isoService.selectByName(NfcConstant.ADF3);
						recordList = isoService.getRecord();
						successCallback(recordList);
					} catch (IOException | CardResponseException e) {
						failureCallback(ErrorEnums._3045);
					} finally {
						isoService.tagClose();
					}
				}
			}
		}
	}

	// ISO 操作成功，交易记录
	protected void successCallback(List<String> recordList) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("responseCode=9000");
		buffer.append("&responseMsg=");
		for (int i = 0; i < recordList.size(); i++) {
			buffer.append(recordList.get(i)).append(",");
		}
		Message message = new Message();
		message.what = PAY_RESPROND;
		message.obj = buffer.toString();
		mHandler.sendMessage(message);
	}
}
