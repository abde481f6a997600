/*
 * Both entry points ignore the context, the connection type and the NFC flag, and run the same
 * CardReader query. The query selects the wallet and reads the balance in fen, then formats it as
 * yuan, optionally followed by the application number.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Context;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.nfclibrary.NfcConstant;
import com.evvonix.nfclibrary.iso.PublicInfo;

import java.util.Locale;

/**    
 * @Description: 经连接工厂读取卡片余额
 *  
 */
public class Balance {

	public void queryBalance(Activity activity, Context context, int connect_type, boolean isNfc,
			boolean detailed, BalanceCallbackInterface balanceCallback) {
		query(activity, detailed, balanceCallback);
	}

	public void queryBleBalance(Activity activity, Context context, int connect_type, boolean isNfc,
			boolean detailed, BalanceCallbackInterface balanceCallback) {
		query(activity, detailed, balanceCallback);
	}

	private void query(Activity activity, final boolean detailed, final BalanceCallbackInterface callback) {
		new CardReader() {
			@Override
			void onCard(ConnectFactoryImpl factory) throws Exception {
				String applicationNo = null;
				if (detailed) {
					// DDF1 is selected before the public info read. SW_OK is appended back because
					// parseFrom cuts off four characters.
					sendOk(factory, select(NfcConstant.DDF1));
					// READ BINARY SFI 0x15: the public info file holding the application number.
					applicationNo = PublicInfo.parseFrom(sendOk(factory, "00B0950058") + SW_OK).applicationNo;
				}
				selectWallet(factory);
				// The reply data is parsed as a hex count of fen, so 00002710 means 10000 fen. A
				// reply that is not hex throws and ends in onFail.
				long fen = Long.parseLong(sendOk(factory, "805C000204"), 16);
				// Dividing by 100.0 and formatting with Locale.US turns 10000 fen into 100.00,
				// always with a dot.
				final String result = String.format(Locale.US, "%.2f", fen / 100.0)
						+ (detailed ? ":" + applicationNo : "");
				post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(result);
					}
				});
			}

			@Override
			void onFail(String msg) {
				callback.onFail(msg);
			}
		}.start(activity);
	}
}
