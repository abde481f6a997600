/*
 * String entry for LAST_EVENT_CONTENT that starts empty; getInitValue simply forwards
 * getDefaultValue, so changing the start value means editing that method.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class LastEventContentConf  extends BaseConf{
    public LastEventContentConf() {
		this.key = ConfigKeys.LAST_EVENT_CONTENT;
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
