package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.confmanager.login.AccountConf;
import com.garbebex.sharkey.confmanager.login.LastEventIdConf;
import com.garbebex.sharkey.confmanager.login.LastUseIdConf;
import com.garbebex.sharkey.confmanager.login.UseIdConf;

/**
 * The markers of whose data the phone holds: the account it was synced for and the event last
 * reminded of.
 */
public class UserDataSync {

    /**
     * A login brings in the user's data anew: no event is current any more.
     */
    public void sync() {
        LastEventIdConf eventIdConf = new LastEventIdConf();
        eventIdConf.setValue(0);
        eventIdConf.save();
    }

    /**
     * Records the user whose data was just stored.
     */
    public void save() {
        UseIdConf useIdConf = new UseIdConf();
        useIdConf.load();
        LastUseIdConf lastUseIdConf = new LastUseIdConf();
        lastUseIdConf.setValue(useIdConf.getValue());
        lastUseIdConf.save();
    }

    /**
     * The phone number the user's data is synced under.
     */
    public String getSyncKey() {
        AccountConf accountConf = new AccountConf();
        accountConf.load();
        Object value = accountConf.getValue();
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Id of the event last reminded of, 0 when none.
     */
    public int getCurrentEventId() {
        LastEventIdConf eventIdConf = new LastEventIdConf();
        eventIdConf.load();
        Object value = eventIdConf.getValue();
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
