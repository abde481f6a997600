/*
 * String entry for GROUPLIST_VERSION whose start value is the fixed 14-digit string in
 * getDefaultValue rather than empty, unlike every other string conf here.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class GrouplistVersionConf extends BaseConf{

    public GrouplistVersionConf() {
        this.key = ConfigKeys.GROUPLIST_VERSION;
    }

    protected String getDefaultValue() {
        return "20161111000000";
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }

}
