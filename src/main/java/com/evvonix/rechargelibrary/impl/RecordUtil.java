/*
 * Provides the entry points for reading a card's transaction records, following the same steps as
 * the balance flow. Both methods bind the "recharge_mac" preferences, require successful app
 * registration and store a non-empty MAC. For NFC the query is handed to NfcQueryActivity.
 * Otherwise the global connection type and factory are set and Record runs. recordQuery covers
 * LINKLOVE and the built-in types, while recordBleQuery gets its factory from BleFactory.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.bluetoothlegatt.ConnectLinkLoveFactoryImpl;
import com.example.android.bluetoothlegatt.connection.ConnectionCloser;
import com.evvonix.rechargelibrary.NfcQueryActivity;
import com.evvonix.rechargelibrary.util.LNTReData;

/**    
 * @Description: 记录查询
 *  
 */
public class RecordUtil {
	//连接方式
	public static final int NFC = 201;
	public static final int BLUETOOTH = 200;
	public static final int WATCH = 202;
	public static final int OMA = 203;
	public static final int LINKLOVE = 204;
	public static final int JULINK = 205;
	public static final int TLINK = 206;
	public static final int CELINK = 207;
	public static CloseCallbackInterface closeInterface = null;
    /**
     * 
     * @param connect_type 连接方式
     * @param mac MAC地址
     * @param recordCallback 记录查询回调接口
     */
	public static void recordQuery(final Activity activity, final Context context, final int connect_type, final String mac, boolean detailed, final RecordCallbackInterface recordCallback){
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		if(LNTReData.app_register){
			if(!TextUtils.isEmpty(mac)){
				LNTReData.MAC = mac;
				LNTReData.putString("mac", LNTReData.MAC);
				if(connect_type == LINKLOVE){
					LNTReData.LINKLOVE_MAC = mac;
					LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
				}
			}
			// NFC records are read by NfcQueryActivity, which receives the callback through its
			// static field.
			if(connect_type == NFC){
				NfcQueryActivity.recordCallback = recordCallback;
				Intent intent = new Intent(context, NfcQueryActivity.class);
				intent.putExtra("queryType", "record");
				context.startActivity(intent);
			}
			else{
				if(connect_type == LINKLOVE){
					if(LNTReData.closeConnect){
						ConnectionCloser.closeConnect(context);
					}
					// Non-NFC types other than LINKLOVE keep whatever connectFactoryImpl an
					// earlier call left in LNTReData.
					LNTReData.connectFactoryImpl = ConnectLinkLoveFactoryImpl.getInstance(RechargeUtil.applicationContext, RechargeUtil.mProvider);
				}
				Log.i("LINK","=========查询记录==========");
				Record record = new Record();
				LNTReData.connect_type = connect_type;
				record.queryRecord(activity, context, connect_type, detailed, recordCallback);
			}
		}
		else{
			// This path calls the callback without a null check, while recordBleQuery checks its
			// callback only on its own failure path.
			recordCallback.onFail("app未认证或认证失败");
		}
	}
	
	/**
	 * 蓝牙设备记录查询
	 * @param connect_type 连接方式
	 * @param mac MAC地址
	 * @param recordCallback 记录查询回调接口
	 */
	public static void recordBleQuery(final Activity activity, final Context context, final int connect_type, final String mac, boolean detailed, final RecordCallbackInterface recordCallback){
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		if(LNTReData.app_register){
			if(!TextUtils.isEmpty(mac)){
				LNTReData.MAC = mac;
				LNTReData.putString("mac", LNTReData.MAC);
				// This per-type key, for example "206_mac", is the same key that
				// BalanceUtil.clearMAC empties.
				LNTReData.putString(connect_type+"_mac", mac);
				
			}
			LNTReData.connect_type = connect_type;
			if(connect_type == LINKLOVE){
				if(LNTReData.closeConnect){
					ConnectionCloser.closeConnect(context);
				}
			}
			// Codes that BleFactory does not handle, NFC included, leave the factory null before
			// Record runs.
			LNTReData.connectFactoryImpl = BleFactory.getConnectFactory(connect_type, context);
			Record record = new Record();
			record.queryBleRecord(activity, context, connect_type, detailed, recordCallback);
		}
		else{
			if(recordCallback != null){
				recordCallback.onFail("app未认证或认证失败");
			}	
		}
	}

}
