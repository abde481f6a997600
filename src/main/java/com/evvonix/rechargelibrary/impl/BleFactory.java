/*
 * Maps a connection type code to the singleton connection factory of one Bluetooth device family:
 * LINKLOVE, JULINK, TLINK or CELINK. Any other code, or an exception from a getInstance call,
 * yields null, and callers store that result directly in LNTReData.connectFactoryImpl.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;

import cn.com.cylalix.julinklib.ConnectJulinkFactoryImpl;
import cn.evmelio.connectfactory.TLinkConnectFactory;

import com.example.android.bluetoothlegatt.ConnectLinkLoveFactoryImpl;
import com.example.celinkbluetoothmanager.imple.ConnectCELINKFactoryImpl;
import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;

public class BleFactory {

	public static ConnectFactoryImpl getConnectFactory(int connectType, Context context){
		ConnectFactoryImpl cFactory = null;
		switch (connectType) {
		case BalanceUtil.LINKLOVE:
			try {
				// LINKLOVE uses the application context and provider saved by
				// RechargeUtil.setBluetoothBase, not the context argument.
				cFactory = ConnectLinkLoveFactoryImpl.getInstance(RechargeUtil.applicationContext, RechargeUtil.mProvider);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		case BalanceUtil.JULINK:
			try {
				cFactory = ConnectJulinkFactoryImpl.getInstance(context);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} 
		case BalanceUtil.TLINK:
			try {
				cFactory = TLinkConnectFactory.getInstance(context);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} 
		case BalanceUtil.CELINK:
			try {
				// If the returned object is not a ConnectFactoryImpl, the cast throws
				// ClassCastException, which the catch below handles like any other failure.
				cFactory = (ConnectFactoryImpl) ConnectCELINKFactoryImpl.getInstance(context);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} 
		default:
			break;
		}
		return cFactory;
		
	}
}
