/*
 * Holds the application names that Nfc selects by name (DDF1 first, then ADF3, then ADF1), plus a
 * shared-key name and mutable send settings with two request URLs.
 */
package com.evvonix.nfclibrary;

public final class NfcConstant {

	public static final String IssueKeyASharedKey = "_Shared_Issue";

	/**
	 * These fields are not final, so any caller can change them at runtime.
	 */
	public static int sendType = 0;// url类型
	public static String urlBytes = "http://203.0.113.10:6969/transaction/doBytes.htm";
	public static String urlParam = "http://203.0.113.10:8080/transaction/doParam.htm";

	// 钱包app 命名
	public static final byte[] DDF1 = { (byte) 0x50, (byte) 0x41,
			(byte) 0x59, (byte) 0x2E, (byte) 0x41, (byte) 0x50, (byte) 0x50,
			(byte) 0x59 };

	// EPID终端app 命名
	public static final byte[] ADF3 = { (byte) 0x50, (byte) 0x41,
			(byte) 0x59, (byte) 0x2E, (byte) 0x54, (byte) 0x49, (byte) 0x43,
			(byte) 0x4C };

	// m1 app 命名
	public static final byte[] ADF1 = { (byte) 0x50, (byte) 0x41,
			(byte) 0x59, (byte) 0x2E, (byte) 0x4D, (byte) 0x46, (byte) 0x31,
			(byte) 0x58 };

}
