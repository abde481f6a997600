/*
 * Builds the registration packet and reads the result field from backend replies.
 */
package com.evvonix.rechargelibrary.util;

import org.json.JSONException;
import org.json.JSONObject;

/**    
 * @Description: 后台报文的组装与解析
 *  
 */
public class LntCzPacketAnalyze {

	/** 认证报文字段，顺序与 RegisterAppUtil 传入的数组一致. */
	private static final String[] REGISTER_FIELDS = {"type", "packagename", "appmd5", "sign", "version"};

	/**
	 * 认证报文：{"type","packagename","appmd5","sign","version"} 依次取自 regdata.
	 */
	public static String AppRegister(String[] regdata) {
		JSONObject packet = new JSONObject();
		try {
			// Pairs names with values by index up to the shorter array. Extra values are dropped,
			// and missing ones leave their fields out.
			for (int i = 0; i < REGISTER_FIELDS.length && i < regdata.length; i++) {
				packet.put(REGISTER_FIELDS[i], regdata[i]);
			}
		} catch (JSONException e) {
			return null;
		}
		return packet.toString();
	}

	/**
	 * 后台应答的 "result" 字段；应答为空或不是 JSON 时返回 null.
	 */
	public static String getResult(String response) {
		if (response == null) {
			return null;
		}
		try {
			// A null default makes this return null when the reply has no result field.
			return new JSONObject(response).optString("result", null);
		} catch (JSONException e) {
			return null;
		}
	}
}
