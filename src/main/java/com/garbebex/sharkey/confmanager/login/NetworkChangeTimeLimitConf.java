/*
 * Long entry for NETWORK_CHANGE_TIME_LIMIT starting at 0; the (long) cast is required because an
 * int literal cannot be boxed to Long.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class NetworkChangeTimeLimitConf extends BaseConf{
    public NetworkChangeTimeLimitConf() {
        this.key = ConfigKeys.NETWORK_CHANGE_TIME_LIMIT;
    }

    protected Long getDefaultValue() {
        return (long) 0;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
