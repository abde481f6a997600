/*
 * Gives direct IsoDep access to a tag from a dispatched intent, with the isConnect flag shared
 * across methods. NfcReset must run first, since it sets tag and isoDep; then LntNfctransceive
 * sends APDUs, nfcClose disconnects, and checkApduResponce tests for status 9000.
 */
package com.evvonix.nfclibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Handler;

public class NfcTransceive {

	private Activity activity;
	private Handler handler;
	private Intent intent;
	private Tag tag;
	private IsoDep isoDep;
	private byte[] defaultApdu = { (byte) 0x00, (byte) 0xA4 };
	public boolean isConnect = false;

	public NfcTransceive(Activity activity, Handler handler, Intent intent) {
		this.activity = activity;
		this.handler = handler;
		this.intent = intent;
	}

	/**
	 * NFC 重置，连接
	 * 
	 * @return true nfc重置成功
	 */
	@SuppressLint("NewApi")
	public boolean NfcReset() {
		// Re-reads the tag and builds a new IsoDep on each call, but connects only while isConnect
		// is false. A failed connect returns false.
		tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		isoDep = IsoDep.get(tag);
		try {
			if (!isConnect) {
				isoDep.connect();
				isConnect = true;
			}
		} catch (Exception e) {
			return isConnect;
		}
		return isConnect;
	}

	/**
	 * 获取SAK
	 */
	@SuppressLint("NewApi")
	public short getSak() {
		NfcA nfcA = NfcA.get(tag);
		return nfcA.getSak();
	}

	/**
	 * 发送 Apdu 指令，响应为 61XX 时取回剩余数据
	 * 
	 * @param apdu
	 *            发送的Apdu指令
	 * @return 收取的 Apdu指令
	 */
	@SuppressLint("NewApi")
	public byte[] LntNfctransceive(byte[] apdu) {
		byte[] responce;
		try {
			responce = isoDep.transceive(apdu);
			// Status 61XX means XX more bytes are waiting, so a GET RESPONSE 00 C0 00 00 XX is
			// sent recursively and the data parts are joined. For example, AA BB 61 10 followed by
			// 16 bytes and 90 00 gives AA BB, then the 16 bytes, then 90 00.
			if (responce[responce.length - 2] == 0x61) {
				byte[] getResponse = new byte[5];
				getResponse[1] = (byte) 0xC0;
				getResponse[4] = responce[responce.length - 1];
				byte[] getResponseresp = LntNfctransceive(getResponse);
				byte[] respones1new = new byte[getResponseresp.length
						+ responce.length - 2];
				int index = 0;
				for (int i = 0; i < responce.length - 2; i++,index++) {
					respones1new[index] = responce[i];
				}
				for (int j = 0; j < getResponseresp.length; j++,index++) {
					respones1new[index] = getResponseresp[j];
				}
				responce = respones1new;
			}
		} catch (Exception e) {
			// Any error closes the connection and returns the two-byte default, which
			// checkApduResponce reports as not 9000.
			nfcClose();
			responce = defaultApdu;
		}
		return responce;
	}

	/**
	 * NFC 关闭连接
	 */
	@SuppressLint("NewApi")
	public void nfcClose() {
		if (isConnect) {
			try {
				isoDep.close();
				isConnect = false;
			} catch (Exception e) {
			}
		}
	}

	// 判断 Apdu 指令 的返回是否为9000
	public static boolean checkApduResponce(byte[] apdu) {
		// Treats the last two bytes as the status word, so the array needs at least two bytes.
		return apdu[apdu.length - 2] == (byte) 0x90
				&& apdu[apdu.length - 1] == (byte) 0x00;
	}
}
