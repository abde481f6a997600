/*
 * Boolean entry for ACTIVITY_SHOW that starts as true, the only boolean conf here whose default is
 * on; getInitValue just returns getDefaultValue.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class ActivityShowConf extends BaseConf {
    public ActivityShowConf() {
        this.key = ConfigKeys.ACTIVITY_SHOW;
    }
    
    protected Boolean getDefaultValue() {
        return true;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
