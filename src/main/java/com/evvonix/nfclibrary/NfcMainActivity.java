/*
 * Demo screen that reads transaction records. onResume turns on foreground dispatch so tag intents
 * reach this Activity, and onNewIntent hands each TECH_DISCOVERED intent to a new NfcRecord. The
 * handler then shows whatever text that reader posts back.
 */
package com.evvonix.nfclibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evvonix.nfclibrary.util.NFCUtil;

public class NfcMainActivity extends Activity {

	private NFCUtil mNfcUtil;
	private NfcAdapter mNfcAdapter;
	private PendingIntent mPendingIntent;
	private Activity activity;
	private TextView text;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		text=findViewById(R.id.text);
		activity = this;
		mNfcUtil = new NFCUtil(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		mNfcAdapter = mNfcUtil.getNfcAdapter();
		mPendingIntent = mNfcUtil.getmPendingIntent(this.getClass());
		// Foreground dispatch is turned on again at every resume, using the pending intent,
		// filters and tech list from NFCUtil.
		mNfcAdapter.enableForegroundDispatch(this, mPendingIntent,NFCUtil.getmFilter(), NFCUtil.getmTecList());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
			// A fresh reader is created per tap, so no card fields carry over between taps.
			NfcRecord record = new NfcRecord(activity, handler);// 查询卡内交易记录
			record.onNewIntent(intent);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Cases 0 and 1 match Nfc's success and failure codes, and both put the string from
			// msg.obj into the text view.
			switch (msg.what) {
			case 0:
				String info = (String) msg.obj;
				text.setText(info);
				break;
			case 1:
				String desc = (String) msg.obj;
				text.setText(desc);
				break;

			default:
				break;
			}
		}
	};
}
