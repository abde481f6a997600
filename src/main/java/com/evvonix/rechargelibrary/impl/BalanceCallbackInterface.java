package com.evvonix.rechargelibrary.impl;

/**    
 * @Description: 余额查询回调；balance 为元（两位小数），detailed 查询时后接 ":" 与卡内应用序列号
 *  
 */
public interface BalanceCallbackInterface {
	void onSuccess(String balance);

	void onFail(String msg);
}
