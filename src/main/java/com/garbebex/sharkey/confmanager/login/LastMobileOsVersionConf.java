/*
 * String entry for LAST_MOBILE_OS_VERSION; its start value is the empty string that getInitValue
 * obtains from getDefaultValue.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class LastMobileOsVersionConf extends BaseConf {
    public LastMobileOsVersionConf() {
        this.key = ConfigKeys.LAST_MOBILE_OS_VERSION;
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
