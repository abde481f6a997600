/*
 * Declares reading OtaSessionInfo for a device MAC and token, and cancelling.
 */
package com.garbebex.sharkey.mvp.biz.callback;

import com.garbebex.sharkey.network.bean.response.data.OtaSessionInfo;

public interface OtaSessionHandler {
	OtaSessionInfo readInitInfo(String deviceMac,String token) throws Throwable;
	
	void cancel() throws Throwable;
}
