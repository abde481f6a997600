/*
 * Boolean entry for MASK_SHOW that starts as false, the opposite default to ActivityShowConf's
 * true.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class MaskShowConf extends BaseConf {
	public MaskShowConf() {
		this.key = ConfigKeys.MASK_SHOW;
	}
	
	protected Boolean getDefaultValue() {
		return false;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Object getInitValue() {
		return this.getDefaultValue();
	}
}
