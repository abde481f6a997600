/*
 * Reads a card with the phone's NFC. Foreground dispatch is on only while the activity is resumed,
 * and each tech-discovered intent goes to NfcRecord or NfcBalance according to queryType. Their
 * reply arrives on handler, which routes it to succeed or fail; both of these report to the
 * matching static callback and finish.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evvonix.nfclibrary.NfcBalance;
import com.evvonix.nfclibrary.NfcRecord;
import com.evvonix.nfclibrary.util.NFCUtil;
import com.evvonix.rechargelibrary.impl.BalanceCallbackInterface;
import com.evvonix.rechargelibrary.impl.RecordCallbackInterface;
import com.evvonix.rechargelibrary.util.CPResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**    
 * @Description: 手机 NFC 读卡：extra "queryType" 为 "balance" 或 "record"，贴卡后把结果交给
 * 对应的静态回调并关闭页面
 *  
 */
public class NfcQueryActivity extends Activity {
	/**
	 * Static callbacks set by the caller beforehand. If one is null, the result is dropped but the
	 * screen still closes.
	 */
	public static BalanceCallbackInterface balanceCallback = null;
	public static RecordCallbackInterface recordCallback = null;

	/**
	 * A success message must start with this prefix; the rest of the text is the result body.
	 */
	private static final String OK_PREFIX = "responseCode=9000&responseMsg=";

	private NFCUtil nfcUtil;
	private NfcAdapter nfcAdapter;
	private String queryType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView prompt = new TextView(this);
		prompt.setText(getString(CPResourceUtil.getStringId(this, "lntsdk_nfc_prompt")));
		setContentView(prompt);
		queryType = getIntent().getStringExtra("queryType");
		nfcUtil = new NFCUtil(this);
		nfcAdapter = nfcUtil.getNfcAdapter();
		// With no adapter, or with NFC turned off, fail finishes at once. onResume then skips
		// dispatch because isFinishing is true.
		if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
			fail("手机NFC未开启");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null && !isFinishing()) {
			PendingIntent pendingIntent = nfcUtil.getmPendingIntent(getClass());
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, NFCUtil.getmFilter(), NFCUtil.getmTecList());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (!NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			return;
		}
		// Any other queryType, including null, reads the balance.
		if ("record".equals(queryType)) {
			new NfcRecord(this, handler).onNewIntent(intent);
		} else {
			new NfcBalance(this, handler).onNewIntent(intent);
		}
	}

	/** what 0：成功（"responseCode=9000&responseMsg=..."），what 1：失败说明. */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String text = (String) msg.obj;
			// A what 0 message that lacks the prefix, or that has null text, is treated as a
			// failure.
			if (msg.what == 0 && text != null && text.startsWith(OK_PREFIX)) {
				succeed(text.substring(OK_PREFIX.length()));
			} else {
				fail(text);
			}
		}
	};

	private void succeed(String body) {
		if ("record".equals(queryType)) {
			List<String> records = new ArrayList<String>();
			// For example, the body AB129000,9000 gives one record, AB12; an entry of four
			// characters or fewer, such as a bare status word, is skipped.
			for (String r : body.split(",")) {
				if (r.length() > 4) {
					records.add(r.substring(0, r.length() - 4)); // 去掉状态字
				}
			}
			if (recordCallback != null) {
				recordCallback.onSuccess(records);
			}
		} else if (balanceCallback != null) {
			balanceCallback.onSuccess(body);
		}
		finish();
	}

	private void fail(String msg) {
		if ("record".equals(queryType)) {
			if (recordCallback != null) {
				recordCallback.onFail(msg);
			}
		} else if (balanceCallback != null) {
			balanceCallback.onFail(msg);
		}
		finish();
	}
}
