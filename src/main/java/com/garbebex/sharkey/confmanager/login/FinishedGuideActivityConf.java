/*
 * Boolean under IS_FINISHED_GUIDE_ACTIVITY that starts as false; getInitValue passes through
 * getDefaultValue, which is the one place to change that start value.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class FinishedGuideActivityConf extends BaseConf {
    public FinishedGuideActivityConf() {
        this.key = ConfigKeys.IS_FINISHED_GUIDE_ACTIVITY;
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
