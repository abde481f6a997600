/*
 * Builds backend request JSON: an inner body from a parameter map, and an outer envelope with
 * appid, areacode, body and an MD5 sign. Both methods return null on failure.
 */
package com.evvonix.rechargelibrary.util;

import com.evvonix.rechargelibrary.impl.RegisterAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**    
 * @Description: 后台请求报文的 JSON 组装
 *  
 */
public class JsonUtil {

	/**
	 * 业务参数转 JSON；参数为空或无法转换时返回 null.
	 */
	public static String getBodyJson(Map<String, Object> params) {
		if (params == null) {
			return null;
		}
		try {
			JSONObject body = new JSONObject();
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// A JSONException from put, for example on a non-finite double value, makes the
				// whole method return null.
				body.put(e.getKey(), e.getValue());
			}
			return body.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 外层请求：appid、areacode、body（Base64 后的业务 JSON）与签名。签名为
	 * appid + areacode + body + secret 各字符升序排列后取 MD5 的大写十六进制，secret 本身不上送.
	 */
	public static String createRequestJson(String appId, String secret, String areaCode, String body) {
		try {
			String sign = RegisterAppUtil.toHex(RegisterAppUtil.encryptMD5(
					RegisterAppUtil.sort(appId + areaCode + body + secret).getBytes("UTF-8")));
			JSONObject request = new JSONObject();
			request.put("appid", appId);
			request.put("areacode", areaCode);
			request.put("body", body);
			request.put("sign", sign);
			return request.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
