/*
 * Raw BaseConf entry for the ACCOUNT key; getInitValue returns getDefaultValue, so the starting
 * value is the empty string.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class AccountConf extends BaseConf {
    public AccountConf() {
        this.key = ConfigKeys.ACCOUNT;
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
