/*
 * Provides the entry points for reading a transit card's balance over NFC or over a Bluetooth
 * wearable. Each query method first binds the "recharge_mac" preferences into LNTReData and fails
 * through onFail unless app registration succeeded. It then remembers a non-empty MAC and sets the
 * global connection type before handing the work to Balance or to NfcQueryActivity. The MAC, the
 * type and the connection factory are static LNTReData fields, so each call replaces what the
 * previous call stored.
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
 * @Description: 余额查询
 *  
 */
public class BalanceUtil {
	//连接方式
	public static final int NFC = 201;
	/**
	 * These connection type codes match those in RechargeUtil and RecordUtil, and BleFactory
	 * switches on the BalanceUtil names.
	 */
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
     * @param city 城市
     * @param balanceCallback 余额查询回调接口
     */
	public static void queryBalance(final Activity activity, final Context context, 
			final int connect_type, final String mac, final String city, boolean detailed, final BalanceCallbackInterface balanceCallback){
		// isNfc becomes true only when city is exactly "广州市". It is passed on as a flag to the
		// query and does not decide which connection is used.
		boolean isNfc = false;
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		if(LNTReData.app_register){
			if(!TextUtils.isEmpty(city) && city.equals("广州市")){
				isNfc = true;
			}
			if(!TextUtils.isEmpty(mac)){
				LNTReData.MAC = mac;
				LNTReData.putString("mac", LNTReData.MAC);
				if(connect_type == LINKLOVE){
					LNTReData.LINKLOVE_MAC = mac;
					LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
				}
			}
			
			// For NFC, the callback is handed to NfcQueryActivity through a static field, and that
			// activity then runs the query.
			if(connect_type == NFC){
				NfcQueryActivity.balanceCallback = balanceCallback;
				Intent intent = new Intent(context, NfcQueryActivity.class);
				intent.putExtra("queryType", "balance");
				intent.putExtra("flag", isNfc);
				context.startActivity(intent);
			}
			else{
				Balance balance = new Balance();
				LNTReData.connect_type = connect_type;
				if(connect_type == LINKLOVE){
					// closeConnect is true when setBluetoothBase received a null provider. In that
					// case any existing link is closed before the factory is fetched.
					if(LNTReData.closeConnect){
						ConnectionCloser.closeConnect(context);
					}
					// This reads the context and provider stored by RechargeUtil.setBluetoothBase,
					// and both are null until that method has run.
					LNTReData.connectFactoryImpl = ConnectLinkLoveFactoryImpl.getInstance(RechargeUtil.applicationContext, RechargeUtil.mProvider);
					Log.i("LINK","=========查询余额==========");
				}
        		balance.queryBalance(activity, context, connect_type, isNfc, detailed, balanceCallback);
			}
		}
		else{
			// This path calls the callback without the null check that queryBleBalance makes.
			balanceCallback.onFail("app未认证或认证失败");
		}
	}
	
	/**
	 * 
	 * @param connect_type 连接类型
	 * @param mac MAC地址
	 */
	public static void queryBleBalance(final Activity activity, final Context context, 
			final int connect_type, final String mac, final String city, boolean detailed, final BalanceCallbackInterface balanceCallback){
		boolean isNfc = false;
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		if(LNTReData.app_register){
			if(!TextUtils.isEmpty(city) && city.equals("广州市")){
				isNfc = true;
			}
			if(!TextUtils.isEmpty(mac)){
				LNTReData.MAC = mac;
				LNTReData.putString("mac", LNTReData.MAC);
				// The MAC is also stored under a per-type key, for example "205_mac" for JULINK,
				// which clearMAC later blanks.
				LNTReData.putString(connect_type+"_mac", mac);
			}
			
			Balance balance = new Balance();
			LNTReData.connect_type = connect_type;
			if(connect_type == LINKLOVE){
				if(LNTReData.closeConnect){
					ConnectionCloser.closeConnect(context);
				}
			}
			// The factory is chosen by BleFactory. A type it does not handle, NFC included, leaves
			// connectFactoryImpl null.
			LNTReData.connectFactoryImpl = BleFactory.getConnectFactory(connect_type, context);
			// Without a callback the query is skipped, even though the MAC and the factory have
			// already been stored.
			if(balanceCallback != null){
				balance.queryBleBalance(activity, context, connect_type, isNfc, detailed, balanceCallback);
			}
		}
		else{
			if(balanceCallback != null){
				balanceCallback.onFail("app未认证或认证失败");
			}	
		}
	}
	
	/**
	 * An empty string is written under the per-type key instead of removing the key. The general
	 * "mac" entry is left unchanged.
	 */
	public static void clearMAC(Context context, int connectType){
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		LNTReData.putString(connectType+"_mac", "");
	}

}
