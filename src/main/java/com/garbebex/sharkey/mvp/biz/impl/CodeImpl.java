/*
 * Formats a result by passing only the code to CodeApi.query and returning its answer; status and
 * repeat are ignored.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.callback.OtaStatusFormatter;
import com.garbebex.sharkey.net.http.sport.api.CodeApi;

public class CodeImpl implements OtaStatusFormatter {
	@Override
	public String formatResult(String iStatus, String repeat, String code) throws Throwable {
		return CodeApi.query(code);
	}
}
