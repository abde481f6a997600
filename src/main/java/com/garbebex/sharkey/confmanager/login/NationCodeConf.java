/*
 * String entry for NATION_CODE that starts empty; AccountConf and PasswordConf hold their values
 * under separate keys of the same shape.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class NationCodeConf extends BaseConf {
    public NationCodeConf() {
        this.key = ConfigKeys.NATION_CODE;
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
