/*
 * String entry for "last_useId", distinct from the "useId" key of UseIdConf, with the empty string
 * as its start value.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class LastUseIdConf extends BaseConf {
    public LastUseIdConf() {
        this.key = ConfigKeys.LAST_USE_ID;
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
