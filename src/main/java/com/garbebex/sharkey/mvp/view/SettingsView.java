package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.mvp.biz.impl.MainBizImpl.ItemInfo;

public interface SettingsView
{
    void stopRefreshing();

    void setSettingName(String title);

    /**
     * Date, hours and minutes arrive as Strings, not numbers, so the view handles any parsing.
     */
    void showSleep(String date, String hours, String minutes);

    void showStepInfo(ItemInfo stepInfo);

    void setSettingEnabled(boolean enabled);

    /**
     * The blood oxygen row takes a BloodOxygen entity, the heart rate row a HeartRate entity.
     */
    void showBloodOxygen(BloodOxygen bloodOxygen);

    void showHeartRate(HeartRate heartRate);

    void openBankCardApply();

    void setSettingHint(String hint);

    void setSettingVisible(boolean visible);

    void setSettingTitle(String title);

    void setSettingIndex(int progress);

    void setSettingColor(int color);

    void showSettingSave();

    void showMessageDialog(int msgId);

    void showSettingReset();

    void showSettingDone();

    void hideSettingItem();

    boolean isSettingEnabled();

    boolean isSettingVisible();
}
