package com.garbebex.sharkey.event.settings;

import com.garbebex.sharkey.event.model.SettingChangedEvent;

/**
 * The reminder settings were saved.
 */
public class SettingItemsChangedEvent extends SettingChangedEvent {
}
