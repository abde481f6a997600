/*
 * Reads and writes the guide-seen flag through a new FinishedGuideActivityConf on every call, so
 * nothing is cached here and a saved change shows on the next isEnabled.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.confmanager.login.FinishedGuideActivityConf;
import com.garbebex.sharkey.mvp.biz.Switch;

/**
 * Whether the guide pages have been seen, kept in FinishedGuideActivityConf.
 */
public class SwitchBizImpl implements Switch {

    @Override
    public boolean isEnabled() {
        FinishedGuideActivityConf conf = new FinishedGuideActivityConf();
        conf.load();
        // A missing or non-Boolean value reads as false.
        return Boolean.TRUE.equals(conf.getValue());
    }

    @Override
    public void setEnabled(boolean enabled) {
        FinishedGuideActivityConf conf = new FinishedGuideActivityConf();
        conf.setValue(enabled);
        conf.save();
    }
}
