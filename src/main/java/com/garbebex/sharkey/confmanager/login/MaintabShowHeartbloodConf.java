/*
 * Boolean entry for MAINTAB_SHOW_HEARTBLOOD that starts as false; getDefaultValue is declared
 * Boolean, but getInitValue widens it to Object for the base.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class MaintabShowHeartbloodConf extends BaseConf {
    public MaintabShowHeartbloodConf() {
        this.key = ConfigKeys.MAINTAB_SHOW_HEARTBLOOD;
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
