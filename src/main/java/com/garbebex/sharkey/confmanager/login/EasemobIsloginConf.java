/*
 * Boolean entry for EASEMOB_ISLOGIN that starts as false; getInitValue returns the boxed default
 * from getDefaultValue unchanged.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class EasemobIsloginConf extends BaseConf {
    public EasemobIsloginConf() {
        this.key = ConfigKeys.EASEMOB_ISLOGIN;
    }

    protected Boolean getDefaultValue() {
        return false;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
