package com.garbebex.sharkey.event.settings;

import com.garbebex.sharkey.event.model.SettingChangedEvent;

/**
 * A reminder setting was saved.
 */
public class ConfigItemChangedEvent extends SettingChangedEvent {
}
