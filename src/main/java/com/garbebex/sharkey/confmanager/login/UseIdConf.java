/*
 * String entry for USE_ID ("useId") that starts empty; ConfigKeys.USE_ID_ALT has the same text, so
 * it names this same key.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class UseIdConf extends BaseConf {
    public UseIdConf() {
        this.key = ConfigKeys.USE_ID;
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
