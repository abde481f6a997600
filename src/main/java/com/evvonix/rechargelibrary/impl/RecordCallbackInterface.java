/*
 * Delivers the card's record list on success, or a text message on failure.
 */
package com.evvonix.rechargelibrary.impl;

import java.util.List;

/**    
 * @Description: 记录查询回调；每条记录为卡片返回的十六进制记录（不含状态字），最近的在前
 *  
 */
public interface RecordCallbackInterface {
	void onSuccess(List<String> records);

	void onFail(String msg);
}
