/*
 * Runs one card session. start takes the shared connection factory and connects to the stored MAC,
 * then runs onCard on a new thread and closes the connection once onCard returns or throws.
 * Failures reach onFail on the main thread through post, except when the factory is missing; that
 * case calls onFail directly on the caller's thread.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.connectfactorylibrary.ConnectReturnImpl;
import com.evvonix.nfclibrary.NfcConstant;
import com.evvonix.nfclibrary.util.StringUtil;
import com.evvonix.rechargelibrary.util.LNTReData;

/**    
 * @Description: 通过 LNTReData.connectFactoryImpl 连接设备，在工作线程里对卡片收发 APDU，
 * 结果回到主线程
 *  
 */
abstract class CardReader {
	static final String SW_OK = "9000";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 在工作线程执行的卡片操作；抛出的异常信息作为失败说明. */
	abstract void onCard(ConnectFactoryImpl factory) throws Exception;

	/** 在主线程报告失败. */
	abstract void onFail(String msg);

	final void start(Context context) {
		final ConnectFactoryImpl factory = LNTReData.connectFactoryImpl;
		if (factory == null) {
			onFail("不支持的连接方式");
			return;
		}
		// A null MAC is passed as an empty string.
		factory.connection(context, LNTReData.MAC == null ? "" : LNTReData.MAC, new ConnectReturnImpl() {
			@Override
			public void connectResult(boolean connected, String mac) {
				if (!connected) {
					post(new Runnable() {
						@Override
						public void run() {
							onFail("设备连接失败");
						}
					});
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Subclasses post their own success. Any exception here, including a
							// status other than 9000 from sendOk, becomes onFail with the
							// exception's message.
							onCard(factory);
						} catch (final Exception e) {
							post(new Runnable() {
								@Override
								public void run() {
									onFail(e.getMessage());
								}
							});
						} finally {
							// Runs after success and after failure, so the link is closed whatever
							// onCard did.
							factory.closeConnection();
						}
					}
				}).start();
			}
		});
	}

	final void post(Runnable r) {
		mainHandler.post(r);
	}

	/** 发送 APDU，返回含状态字的十六进制应答；无应答时抛出异常. */
	static String send(ConnectFactoryImpl factory, String apdu) throws Exception {
		byte[] resp = factory.transmit(StringUtil.hexStringToByteArray(apdu));
		// Fewer than two bytes cannot hold a status word, so a null or shorter reply throws.
		if (resp == null || resp.length < 2) {
			throw new Exception("卡片无应答");
		}
		return StringUtil.byteArrayToHexString(resp);
	}

	/** 发送 APDU，状态字须为 9000，返回去掉状态字的数据. */
	static String sendOk(ConnectFactoryImpl factory, String apdu) throws Exception {
		String resp = send(factory, apdu);
		if (!resp.endsWith(SW_OK)) {
			throw new Exception("卡片返回状态异常:" + resp);
		}
		// For example, the reply 12349000 returns 1234.
		return resp.substring(0, resp.length() - 4);
	}

	/** 按名称选择文件的 APDU. */
	static String select(byte[] name) {
		// The length is one byte, so a 14-byte name gives 00A404000E followed by the name's hex.
		return "00A40400" + StringUtil.byteToHexString((byte) name.length) + StringUtil.byteArrayToHexString(name);
	}

	/** 选择钱包应用（先 DDF1，再 ADF3）. */
	static void selectWallet(ConnectFactoryImpl factory) throws Exception {
		sendOk(factory, select(NfcConstant.DDF1));
		sendOk(factory, select(NfcConstant.ADF3));
	}
}
