/*
 * Sends one message to the backend on a new thread and reports back through the caller's Handler.
 * The payload is sent with the connection and terminal fields from LNTReData, and the reply is
 * reduced to its result field.
 */
package com.evvonix.rechargelibrary.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntCzPacketAnalyze;

import java.util.HashMap;

/**    
 * @Description: 在后台线程把 LNTReData.post_input[0] 发往后台，结果交给调用方的 Handler：
 * what 19 带应答的 result 字段，what 13 带错误说明
 *  
 */
public class LNTReHttpClient {
	public static final int MSG_RESULT = 19;
	public static final int MSG_ERROR = 13;
	private static final int TIMEOUT = 15000;

	public void post_connect(final Context context, final Handler handler, final String type) {
		// Read before the thread starts, so a later change to post_input does not alter this
		// request.
		final String input = LNTReData.post_input[0];
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("type", type);
				params.put("data", input);
				params.put("connecttype", LNTReData.connecttype);
				params.put("terminalno", LNTReData.terminalno);
				params.put("terminalmodel", LNTReData.terminalmodel);
				params.put("manufacturer", LNTReData.manufacturer);
				params.put("terminalver", LNTReData.terminalver);
				String response = LntCallWebService.callWebService(context, "", params, TIMEOUT);
				Message msg = handler.obtainMessage();
				if (response == null) {
					msg.what = MSG_ERROR;
					msg.obj = "网络连接失败";
				} else {
					msg.what = MSG_RESULT;
					// getResult can still return null here, for a reply that is not JSON or has no
					// result field, yet the message is still MSG_RESULT.
					msg.obj = LntCzPacketAnalyze.getResult(response);
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
