/*
 * Builds what Android foreground dispatch needs for an activity: the default adapter, a
 * PendingIntent that reopens the target, a filter for tech-discovered intents, and a tech list.
 */
package com.evvonix.nfclibrary.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;

/**
 * 前台分发所需的 NfcAdapter、PendingIntent 与过滤条件.
 */
public class NFCUtil {

	private final Activity activity;

	public NFCUtil(Activity activity) {
		this.activity = activity;
	}

	public NfcAdapter getNfcAdapter() {
		return NfcAdapter.getDefaultAdapter(activity);
	}

	/**
	 * 把标签 Intent 送回 target 这个（已在前台的）Activity.
	 */
	public PendingIntent getmPendingIntent(Class<?> target) {
		// With SINGLE_TOP, a tag sent to the activity already on top arrives through onNewIntent
		// and does not create a new instance.
		Intent intent = new Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_MUTABLE lets the system fill the tag extras into this intent.
		return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
	}

	public static IntentFilter[] getmFilter() {
		return new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED) };
	}

	public static String[][] getmTecList() {
		// Each inner array is its own match set, so a tag that has any one of these three techs
		// matches.
		return new String[][] { { IsoDep.class.getName() }, { NfcA.class.getName() },
				{ MifareClassic.class.getName() } };
	}
}
