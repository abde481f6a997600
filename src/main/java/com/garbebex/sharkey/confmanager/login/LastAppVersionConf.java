/*
 * String entry for LAST_APP_VERSION that starts empty; it uses a key separate from
 * APP_VERSION_KEY, which AppVersionConf reads.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class LastAppVersionConf extends BaseConf {
    public LastAppVersionConf() {
        this.key = ConfigKeys.LAST_APP_VERSION;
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
