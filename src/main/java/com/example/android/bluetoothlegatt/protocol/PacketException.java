/*
 * Checked exception carrying a protocol error code and a map of named detail strings. getMessage
 * looks up the text for the code in DeviceErrorCodes, then adds one name:value line per param.
 * PacketBuilder throws it with -2 when the buffer is full; PacketParser throws it with -4, -5 or a
 * device response code.
 */
package com.example.android.bluetoothlegatt.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义数据异常.
 * 
 */
public class PacketException extends Exception {	
	
	/**
	 * 协议详细异常
	 * {@link DeviceErrorCodes}.
	 */
	private int code;
	
	/**
	 * 协议详细错误参数.
	 */
	private Map<String, String> params;
	
	
	/**
	 * 构造自定义异常.
	 */
	public PacketException(int code) {
		this.code = code;
		this.params = new HashMap<String, String>();
	}
	
	/**
	 * 追加异常参数.
	 */
	public void addParam(String name, String value) {
		this.params.put(name, value);
	}
	
	/**
	 * 获取异常状态码，见{@link DeviceErrorCodes}.
	 */
	public int getCode() {
		return this.code;
	}
	
	/**
	 * 获取参数详细信息.
	 */
	public String getParam(String name) {
	    return this.params.get(name);
	}
	
	
	/**
	 * 获取自定义异常信息.
	 */
	@Override
	public String getMessage() {
		StringBuilder res = new StringBuilder();
		res.append(DeviceErrorCodes.getMessage(this.code)).append('\n');
		
		// Params come out in HashMap iteration order, not in the order they were added.
		for(String name : this.params.keySet()) {
			res.append(name).append(':').append(this.params.get(name)).append('\n');
		}
		
		return res.toString();
	}	
}
