/*
 * Outcome of app authentication: success carries nothing, and failure carries a message.
 */
package com.evvonix.rechargelibrary.impl;

/**    
 * @Description: App认证回调
 *  
 */
public interface AppRegisterCallbackInterface {
	void onSuccess();

	void onFail(String msg);
}
