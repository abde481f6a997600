/*
 * Entry for CONNECTING_ADDRESS with an empty-string default, kept under a key separate from
 * CONNECTED_ADDRESS so that both values can be held at once.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class ConnectingAddressConf extends BaseConf {
    public ConnectingAddressConf() {
        this.key = ConfigKeys.CONNECTING_ADDRESS;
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
