/*
 * String entry for PASSWORD that starts as the empty string; this class passes the value through
 * setValue and getValue without changing it.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class PasswordConf extends BaseConf {
    public PasswordConf() {
        this.key = ConfigKeys.PASSWORD;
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
