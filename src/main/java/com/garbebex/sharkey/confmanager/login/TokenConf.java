/*
 * String entry for TOKEN whose start value is the empty string, handed out by getInitValue via
 * getDefaultValue.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class TokenConf extends BaseConf {
	public TokenConf() {
	    this.key = ConfigKeys.TOKEN;
	}
	
	protected String getDefaultValue() {
        return "";
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
