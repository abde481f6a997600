/*
 * Long entry starting at 0, kept separately for each bleAddr passed to the constructor.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class RefreshSleepdataLastTimeConf extends BaseConf {
    public RefreshSleepdataLastTimeConf(String bleAddr) {
        // Plain concatenation with no separator; a null bleAddr becomes the text "null".
        this.key = ConfigKeys.REFRESH_SLEEPDATA_LAST_TIME+bleAddr;
    }
    
    protected Long getDefaultValue() {
        return 0L;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
