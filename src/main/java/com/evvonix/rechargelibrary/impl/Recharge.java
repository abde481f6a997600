/*
 * Runs a load on a CardReader worker thread. It reads the card number and balance and posts them
 * with the user id to the backend. Next it sends each returned APDU to the card and collects the
 * replies, then posts them for confirmation. call throws on any backend failure, which ends in
 * onFail.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.nfclibrary.NfcConstant;
import com.evvonix.nfclibrary.iso.PublicInfo;
import com.evvonix.rechargelibrary.http.LntCallWebService;
import com.evvonix.rechargelibrary.util.LNTReData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**    
 * @Description: 圈存：读出卡号与余额上送后台，后台按用户已支付的订单返回圈存指令（如
 * INITIALIZE FOR LOAD / CREDIT FOR LOAD），逐条发给卡片，再把卡片应答上送确认
 *  
 */
public class Recharge {
	private static final int TIMEOUT = 15000;

	public void recharge(final Activity activity, final String userId, final RechargeCallbackInterface callback) {
		new CardReader() {
			@Override
			void onCard(ConnectFactoryImpl factory) throws Exception {
				sendOk(factory, select(NfcConstant.DDF1));
				// Read under DDF1 before the wallet is selected. SW_OK is appended back because
				// parseFrom strips four characters.
				String cardNo = PublicInfo.parseFrom(sendOk(factory, "00B0950058") + SW_OK).applicationNo;
				selectWallet(factory);
				// Sent as the raw hex data, not converted to yuan.
				String balance = sendOk(factory, "805C000204");

				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("type", "recharge");
				params.put("userid", userId);
				params.put("cardno", cardNo);
				params.put("balance", balance);
				params.put("connecttype", LNTReData.connecttype);
				JSONObject answer = call(activity, params);
				JSONArray apdus = answer.optJSONArray("apdus");
				JSONArray responses = new JSONArray();
				// A missing apdus array sends nothing and goes straight to confirmation. The first
				// APDU whose status is not 9000 throws and stops the loop.
				for (int i = 0; apdus != null && i < apdus.length(); i++) {
					// Each stored reply gets its 9000 status back.
					responses.put(sendOk(factory, apdus.getString(i)) + SW_OK);
				}

				// The same map is reused, so the confirmation also carries the user id, card
				// number and balance read before loading.
				params.put("type", "recharge_confirm");
				params.put("responses", responses.toString());
				final String msg = call(activity, params).optString("msg", "充值成功");
				post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(msg);
					}
				});
			}

			@Override
			void onFail(String msg) {
				callback.onFail(msg);
			}
		}.start(activity);
	}

	/** 调用后台，应答 result 须为 "1"，否则以其 msg 作为失败说明. */
	private static JSONObject call(Activity activity, HashMap<String, Object> params) throws Exception {
		String response = LntCallWebService.callWebService(activity, "", params, TIMEOUT);
		if (response == null) {
			throw new Exception("网络连接失败");
		}
		JSONObject answer = new JSONObject(response);
		if (!"1".equals(answer.optString("result"))) {
			throw new Exception(answer.optString("msg", "充值失败"));
		}
		return answer;
	}
}
