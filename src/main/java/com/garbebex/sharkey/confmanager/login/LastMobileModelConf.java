/*
 * String entry for LAST_MOBILE_MODEL with the empty string as its start value, reached through the
 * same getInitValue-to-getDefaultValue path as its siblings.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class LastMobileModelConf extends BaseConf {
    public LastMobileModelConf() {
        this.key = ConfigKeys.LAST_MOBILE_MODEL;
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
