/*
 * Registers the host app with the backend and keeps the result in LNTReData.app_register.
 * registerApp records device details, then either reports success at once or builds a registration
 * packet and posts it. The reply arrives on the static handler, which sets the flag and calls the
 * saved callback. That callback is one static field, so calling registerApp again before a reply
 * replaces the earlier listener. sort, encryptMD5 and toHex are standalone helpers that sort
 * characters, compute an MD5 digest and format bytes as uppercase hex.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evvonix.rechargelibrary.http.LNTReHttpClient;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntCzPacketAnalyze;

import java.security.MessageDigest;
import java.util.Arrays;

/**    
 * @Description: App认证
 *  
 */
public class RegisterAppUtil {
	private static AppRegisterCallbackInterface Callback = null;
    /**
     * 
     * @param appCallback 认证回调
     */
	public static void registerApp(Context context, String packagename, String appmd5, String sign, AppRegisterCallbackInterface appCallback){
		Callback = appCallback;
		setPhoneInfo(context);
		if(LNTReData.app_register){
			// An earlier success skips the network call. After a failure the flag stays false, so
			// the next call posts the request again.
			Callback.onSuccess();
		}
		else{
			LNTReHttpClient client = new LNTReHttpClient();
			LNTReData.packagename = packagename;
			LNTReData.appmd5 = appmd5;
			LNTReData.sign = sign;
			// The packet fields, in order, are a fixed "2", the package name, the app md5, the
			// signature, and LNTReData.versionCode.
			String[] regdata = {"2",packagename,appmd5,sign,LNTReData.versionCode};
			LNTReData.post_input[0] = LntCzPacketAnalyze.AppRegister(regdata);
			// The packet sits in LNTReData.post_input[0] for post_connect, which reports back to
			// handler.
			client.post_connect(context, handler, "app_register");
		}
	}
	
	private static void setPhoneInfo(Context context){
		//设置手机信息
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// On Android, getDeviceId needs the phone-state permission, and without it the call throws
		// SecurityException.
		LNTReData.terminalno = telephonyManager.getDeviceId();                //手机设备号
		LNTReData.terminalmodel = android.os.Build.MODEL;                   //手机型号
		LNTReData.manufacturer = android.os.Build.MANUFACTURER;          //手机厂商
		LNTReData.terminalver = android.os.Build.VERSION.RELEASE;        //手机系统版本
		
		// The connection code defaults to "2" only if nothing has set it yet.
		if(TextUtils.isEmpty(LNTReData.connecttype)){
			LNTReData.connecttype = "2";
		}
	}
	
	/**
	 * This handler is created with the no-argument constructor, so it binds to the Looper of the
	 * thread that first loads this class.
	 */
	private static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.i("LNT", "==============================");
			switch (msg.what)
			{
			case LNTReHttpClient.MSG_RESULT:
				// Only the exact string "1" counts as success. Null or any other reply clears the
				// registration flag.
				if (msg.obj != null && ((String)msg.obj).equals("1"))
				{
					LNTReData.app_register = true;
					Callback.onSuccess();
				}
				else
				{
					LNTReData.app_register = false;
					Callback.onFail("认证失败");
				}
				break;
			case LNTReHttpClient.MSG_ERROR:
				// The error object is passed on as the failure text, and app_register is left
				// unchanged.
				String errorinfo = (String) msg.obj;
				Callback.onFail(errorinfo);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 对字符串中的字符由小到大排序
	 */
	public static String sort(String str){
		// For example, "cab" becomes "abc". Characters are ordered by UTF-16 code unit.
		char[] ch = str.toCharArray(); 
		Arrays.sort(ch); 
		return new String(ch);
	}
	
	/**
	 * MD5
	 */
	public static byte[] encryptMD5(byte[] data) throws Exception { 
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(data); 
		// The result is always a 16-byte digest.
		return md5.digest(); 
	}
	static char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
		'A', 'B', 'C', 'D', 'E', 'F' };
	
	public static String toHex(byte[] binaryData) {
		// Null or empty input returns an empty string instead of throwing.
		if (binaryData == null || binaryData.length == 0) {
			return "";
		}
		StringBuilder hdata = new StringBuilder();
		for (int i = 0; i < binaryData.length; i++) {
			// Each byte gives two digits, high nibble first. The mask removes sign extension, so
			// the byte 0xAF (-81) becomes "AF".
			hdata.append(HEX[(binaryData[i] >> 4) & 0x0F]);
			hdata.append(HEX[binaryData[i] & 0x0F]);
		}
		return hdata.toString();
	}
	
	public static boolean registerAppState(){
		return LNTReData.app_register;
	}
}
