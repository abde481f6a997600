package com.garbebex.sharkey.mvp.biz.model.manager;

import com.garbebex.sharkey.event.settings.ConfigItemChangedEvent;
import com.garbebex.sharkey.event.settings.SettingItemsChangedEvent;
import com.garbebex.sharkey.event.sync.AccountUploadEvent;
import com.garbebex.sharkey.event.sync.AlarmUploadEvent;

import de.greenrobot.event.EventBus;

/**
 * The service's view of changed settings: a changed reminder setting is synced as the account's
 * settings, changed alarm items as the alarms.
 */
public class SharkeyDataModel {

    public void onEventAsync(ConfigItemChangedEvent event) {
        EventBus.getDefault().post(new AccountUploadEvent());
    }

    public void onEventAsync(SettingItemsChangedEvent event) {
        EventBus.getDefault().post(new AlarmUploadEvent());
    }
}
