/*
 * Starts a card recharge by launching ConnectionActivity with the connection type and the user id,
 * after storing the caller's callback in a static field of that activity. Both recharge methods
 * save a non-empty MAC in the "recharge_mac" preferences. If app registration succeeded, they then
 * set LNTReData.connect_type and the string code connecttype. setBluetoothBase stores the
 * application context and the BluetoothProvider that the LINKLOVE factory is built from. An
 * unsupported type or an unregistered app is reported through onFail, and the activity is not
 * started.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.bluetoothlegatt.BluetoothProvider;
import com.example.android.bluetoothlegatt.ConnectLinkLoveFactoryImpl;
import com.example.android.bluetoothlegatt.connection.ConnectionCloser;
import com.evvonix.rechargelibrary.ConnectionActivity;
import com.evvonix.rechargelibrary.util.LNTReData;

/**    
 * @Description: 充值
 *  
 */
public class RechargeUtil {
	//连接方式
	public static final int NFC = 201;
	/**
	 * bleRecharge relies on JULINK, TLINK and CELINK being numerically greater than LINKLOVE.
	 */
	public static final int BLUETOOTH = 200;
	public static final int WATCH = 202;
	public static final int OMA = 203;
	public static final int LINKLOVE = 204;
	public static final int JULINK = 205;
	public static final int TLINK = 206;
	public static final int CELINK = 207;
	/**
	 * This is set only by setBluetoothBase. A null value there also sets LNTReData.closeConnect to
	 * true.
	 */
	public static BluetoothProvider mProvider = null;
	/**
	 * This context is passed to ConnectLinkLoveFactoryImpl.getInstance and stays null until
	 * setBluetoothBase runs.
	 */
	public static Context applicationContext;
	public static Object bluetoothObj = null;
	public static CloseCallbackInterface closeInterface = null;
    /**
     * 
     * @param connect_type 连接方式
     * @param mac MAC地址
     * @param userId 乘车卡userId
     * @param rechargeCallback 充值回调接口
     */
	public static void recharge(final Context context, final int connect_type, final String mac, final String userId, final RechargeCallbackInterface rechargeCallback){
		// Every branch reuses this one intent object, and only its extras differ.
		final Intent intent = new Intent(context, ConnectionActivity.class);
		ConnectionActivity.rechargeCallback = rechargeCallback;
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		// The MAC is saved before registration is checked, whereas the balance and record paths
		// check registration first.
		LNTReData.LntLog("NFC", "recharge userid = "+ userId);
		if(!TextUtils.isEmpty(mac)){
			LNTReData.MAC = mac;
			LNTReData.putString("mac", LNTReData.MAC);
			if(connect_type == LINKLOVE){
				LNTReData.LINKLOVE_MAC = mac;
				LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
			}
		}
		if(LNTReData.app_register){
			intent.putExtra("fromInterface", true);
			if(connect_type == BLUETOOTH){
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				// connecttype codes: "1" is Bluetooth, "2" is NFC, "3" is watch and LINKLOVE, "4"
				// is OMA. RegisterAppUtil sets an empty value to "2".
				LNTReData.connecttype = "1";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if(connect_type == NFC && LNTReData.nfc_isOpen){
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				LNTReData.connecttype = "2";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if(connect_type == WATCH){
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if(connect_type == OMA){
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				LNTReData.connecttype = "4";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if(connect_type == LINKLOVE){
				Log.i("LINK","=========充值==========");
				// With no provider, an existing connection is closed before a LINKLOVE factory
				// instance is taken.
				if(LNTReData.closeConnect){
					ConnectionCloser.closeConnect(context);
				}
				LNTReData.connectFactoryImpl = ConnectLinkLoveFactoryImpl.getInstance(RechargeUtil.applicationContext, mProvider);
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else{
				// JULINK, TLINK and CELINK end here. Only bleRecharge starts a recharge for them.
				ConnectionActivity.rechargeCallback.onFail("此功能暂未开放");
			}
		}
		else{
			// A null rechargeCallback makes this call throw NullPointerException.
			ConnectionActivity.rechargeCallback.onFail("app未认证或认证失败");
		}
	}
	
	/**
	 * 充值（连接类型大于204时使用蓝牙连接工厂）
	 * @param connect_type 连接方式
	 * @param mac MAC地址
	 * @param userId 乘车卡userId
	 * @param rechargeCallback 充值回调接口
	 */
	public static void bleRecharge(final Context context, final int connect_type, final String mac, final String userId, final RechargeCallbackInterface rechargeCallback){
		final Intent intent = new Intent(context, ConnectionActivity.class);
		ConnectionActivity.rechargeCallback = rechargeCallback;
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		LNTReData.LntLog("NFC", "recharge userid = "+ userId);
		if(!TextUtils.isEmpty(mac)){
			LNTReData.MAC = mac;
			LNTReData.putString("mac", LNTReData.MAC);
			if(connect_type == LINKLOVE){
				LNTReData.LINKLOVE_MAC = mac;
				LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
			}
		}
		if(LNTReData.app_register){
			intent.putExtra("fromInterface", true);
			if(connect_type == BLUETOOTH){
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				LNTReData.connecttype = "1";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if(connect_type == NFC && LNTReData.nfc_isOpen){
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				LNTReData.connecttype = "2";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if(connect_type == WATCH){
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if(connect_type == OMA){
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				LNTReData.connecttype = "4";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if(connect_type == LINKLOVE){
				Log.i("LINK","=========充值==========");
				if(LNTReData.closeConnect){
					ConnectionCloser.closeConnect(context);
				}
				LNTReData.connectFactoryImpl = ConnectLinkLoveFactoryImpl.getInstance(RechargeUtil.applicationContext, mProvider);
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if(connect_type > LINKLOVE){
				if(LNTReData.closeConnect){
					ConnectionCloser.closeConnect(context);
				}
				LNTReData.connectFactoryImpl = BleFactory.getConnectFactory(connect_type, context);
				intent.putExtra("connection_type", connect_type);
				LNTReData.connect_type = connect_type;
				// All factory-based devices share connecttype "3" with the watch.
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else{
				ConnectionActivity.rechargeCallback.onFail("此功能暂未开放");
			}
		}
		else{
			ConnectionActivity.rechargeCallback.onFail("app未认证或认证失败");
		}
	}
	
	/**
	 * The object is cast to BluetoothProvider, so any other non-null type throws
	 * ClassCastException. A null object sets closeConnect, and later LINKLOVE calls then close the
	 * old connection first.
	 */
	public static void setBluetoothBase(Context context, Object object){
		applicationContext = context;
		mProvider = (BluetoothProvider) object;
			if(mProvider == null){
			LNTReData.closeConnect = true;
		}
		else{
			LNTReData.closeConnect = false;
		}
	}
}
