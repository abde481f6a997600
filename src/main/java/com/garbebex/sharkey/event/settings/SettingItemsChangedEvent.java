package com.garbebex.sharkey.event.settings;

/**
 * The reminder settings changed.
 */
public class SettingItemsChangedEvent {
}
