/*
 * Entry for CONNECTED_ADDRESS that starts as the empty string; ConnectingAddressConf has the same
 * shape under its own key.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class ConnectedAddressConf extends BaseConf {
    public ConnectedAddressConf() {
        this.key = ConfigKeys.CONNECTED_ADDRESS;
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
