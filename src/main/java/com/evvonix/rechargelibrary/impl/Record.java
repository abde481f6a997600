/*
 * Both entry points ignore every argument except the activity and the callback, and they read the
 * transaction records on a CardReader worker thread.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Context;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.nfclibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**    
 * @Description: 经连接工厂读取卡片交易记录
 *  
 */
public class Record {
	/** 交易记录文件 SFI 0x18 最多 10 条. */
	private static final int MAX_RECORDS = 10;

	public void queryRecord(Activity activity, Context context, int connect_type, boolean detailed,
			RecordCallbackInterface recordCallback) {
		query(activity, recordCallback);
	}

	public void queryBleRecord(Activity activity, Context context, int connect_type, boolean detailed,
			RecordCallbackInterface recordCallback) {
		query(activity, recordCallback);
	}

	private void query(Activity activity, final RecordCallbackInterface callback) {
		new CardReader() {
			@Override
			void onCard(ConnectFactoryImpl factory) throws Exception {
				selectWallet(factory);
				final List<String> records = new ArrayList<String>();
				// Reads records from 1 up to MAX_RECORDS in order and stops at the first reply
				// without 9000, so a card with 3 records yields a list of 3. A send that gets no
				// reply throws, and the records already read are dropped.
				for (int i = 1; i <= MAX_RECORDS; i++) {
					// READ RECORD i of SFI 0x18 (P2 = 0x18 << 3 | 0x04); 6A83 means no more records.
					String resp = send(factory, "00B2" + StringUtil.byteToHexString((byte) i) + "C400");
					if (!resp.endsWith(SW_OK)) {
						break;
					}
					// Stores the record's hex without its status word.
					records.add(resp.substring(0, resp.length() - 4));
				}
				post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(records);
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
