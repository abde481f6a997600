package com.evvonix.rechargelibrary.impl;

/**    
 * @Description: 宿主关闭 SDK 页面时的回调
 *  
 */
public interface CloseCallbackInterface {
	void onClose();
}
