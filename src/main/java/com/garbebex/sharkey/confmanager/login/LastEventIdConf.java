/*
 * Integer entry for LAST_EVENT_ID starting at 0, boxed by autoboxing in getDefaultValue and handed
 * out as Object.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class LastEventIdConf  extends BaseConf{
	public LastEventIdConf() {
		this.key = ConfigKeys.LAST_EVENT_ID;
	}
	
    protected Integer getDefaultValue() {
        return 0;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
