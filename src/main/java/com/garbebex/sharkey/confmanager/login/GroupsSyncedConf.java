/*
 * Boolean entry for GROUPS_SYNCED that is false to begin with; like the other raw confs, its value
 * comes back from getValue as Object.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class GroupsSyncedConf extends BaseConf{
    public GroupsSyncedConf() {
        this.key = ConfigKeys.GROUPS_SYNCED;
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
