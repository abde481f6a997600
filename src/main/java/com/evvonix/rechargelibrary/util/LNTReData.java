package com.evvonix.rechargelibrary.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;

/**    
 * @Description: SDK 全局数据（认证状态、连接方式、设备 MAC、手机信息、待发报文）
 *  
 */
public class LNTReData {
	/** 认证是否通过. */
	public static boolean app_register = false;
	/** 手机 NFC 是否可用，NFC 充值前检查. */
	public static boolean nfc_isOpen = false;
	/** 为 true 时每次 LINKLOVE 操作前先关闭已有连接. */
	public static boolean closeConnect = false;

	/** 连接方式（200-207）. */
	public static int connect_type;
	/** 上送给后台的连接类别："1" 蓝牙、"2" NFC、"3" 手表/手环、"4" OMA. */
	public static String connecttype;
	/** 当前连接工厂. */
	public static ConnectFactoryImpl connectFactoryImpl;

	public static String MAC;
	public static String LINKLOVE_MAC;

	public static String packagename;
	public static String appmd5;
	public static String sign;
	/** SDK 版本号，随认证报文上送. */
	public static String versionCode = "1";

	public static String terminalno;
	public static String terminalmodel;
	public static String manufacturer;
	public static String terminalver;

	/** 待发往后台的报文，post_input[0] 为当前一条. */
	public static String[] post_input = new String[1];

	/** 保存 MAC 的偏好文件，由各入口在使用前设置. */
	public static SharedPreferences mShared;

	public static void putString(String key, String value) {
		mShared.edit().putString(key, value).apply();
	}

	public static void LntLog(String tag, String msg) {
		Log.i(tag, msg);
	}
}
