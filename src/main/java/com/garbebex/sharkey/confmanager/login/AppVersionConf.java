/*
 * Entry for APP_VERSION_KEY that starts as the empty string; because it is a raw BaseConf,
 * getValue returns Object and callers must cast.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class AppVersionConf extends BaseConf {
 	public AppVersionConf() {
        this.key = ConfigKeys.APP_VERSION_KEY;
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
