/*
 * Result of a recharge run; both methods receive a text message.
 */
package com.evvonix.rechargelibrary.impl;

/**    
 * @Description: 充值回调；msg 为后台返回的结果说明
 *  
 */
public interface RechargeCallbackInterface {
	void onSuccess(String msg);

	void onFail(String msg);
}
