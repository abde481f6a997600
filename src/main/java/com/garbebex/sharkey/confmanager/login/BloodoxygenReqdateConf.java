/*
 * Set of strings under BLOODOXYGEN_REQDATE, the one conf here typed as BaseConf<Set<String>>;
 * getDefaultValue builds a new empty HashSet on every call, so no two instances share it.
 */
package com.garbebex.sharkey.confmanager.login;

import java.util.HashSet;
import java.util.Set;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class BloodoxygenReqdateConf extends BaseConf<Set<String>> {
    public BloodoxygenReqdateConf() {
        this.key = ConfigKeys.BLOODOXYGEN_REQDATE;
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
