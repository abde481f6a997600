/*
 * Combines setters for level, mode, count and byte flags with saves of ConfigItem and SettingItem
 * data and reads of Account, Alarm and settings lists. No method declares a checked exception.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.mvp.biz.impl.bean.ConfigItem;
import com.garbebex.sharkey.mvp.biz.impl.bean.SettingItem;

import java.util.List;

public interface DeviceSettings {
    String getName();
    void setLevel(int level);
    void setMode(int mode);
    void setFlag(byte flag, boolean setting);
    void setCount(int count);
    void removeAt(int position);
    /**
     * Both save methods report their outcome as a boolean instead of returning the stored item.
     */
    boolean saveEntry(ConfigItem configItem);
    boolean saveAll(List<SettingItem> settingItemList);
    boolean isOpen();
    boolean isEnabled();
    boolean isLocked();
    List<Account> listAll();
    ConfigItem getActive();
    List<SettingItem> getRecords();
    List<Alarm> listRecords();
    boolean hasFlag(byte flag, boolean setting);
    boolean hasIndex(int position);
}
