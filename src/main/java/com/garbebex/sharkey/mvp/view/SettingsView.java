package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.mvp.biz.impl.MainBizImpl.ItemInfo;

public interface SettingsView
{
    void showSettings();

    void setSettingName(String title);

    /**
     * Min, max and progress arrive as Strings, not numbers, so the view handles any parsing.
     */
    void setSettingValues(String min, String max, String progress);

    void showSettingItem(ItemInfo itemInfo);

    void setSettingEnabled(boolean enabled);

    /**
     * The device setting takes a BloodOxygen entity and the user setting takes a HeartRate entity.
     */
    void showDeviceSetting(BloodOxygen bloodOxygen);

    void showUserSetting(HeartRate heartRate);

    void hideSettings();

    void setSettingHint(String hint);

    void setSettingVisible(boolean visible);

    void setSettingTitle(String title);

    void setSettingIndex(int progress);

    void setSettingColor(int color);

    void showSettingSave();

    void setSettingSize(int height);

    void showSettingReset();

    void showSettingDone();

    void hideSettingItem();

    boolean isSettingEnabled();

    boolean isSettingVisible();
}
