/*
 * Set-valued entry for HEARTRATE_REQDATE with a new empty HashSet as its default; unlike
 * BloodoxygenReqdateConf it extends raw BaseConf, so the set type is not checked at compile time.
 */
package com.garbebex.sharkey.confmanager.login;

import java.util.HashSet;
import java.util.Set;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class HeartrateReqdateConf extends BaseConf {
    public HeartrateReqdateConf() {
        this.key = ConfigKeys.HEARTRATE_REQDATE;
    }
    
    @SuppressWarnings("rawtypes")
    protected Set getDefaultValue() {
        return new HashSet();
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
