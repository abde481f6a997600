/*
 * Maps three negative codes to fixed texts; any other code, for example 3, gives "device error 3".
 */
package com.example.android.bluetoothlegatt.protocol;

/**
 * 协议错误码说明，PacketException 与设备应答码共用.
 * 
 */
public class DeviceErrorCodes {

	/**
	 * 获取错误码说明.
	 */
	public static String getMessage(int code) {
		switch (code) {
		case -2:
			return "packet full";
		case -4:
			return "invalid packet";
		case -5:
			return "unexpected packet type";
		default:
			return "device error " + code;
		}
	}
}
