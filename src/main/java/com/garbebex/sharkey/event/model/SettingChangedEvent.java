package com.garbebex.sharkey.event.model;

import com.garbebex.sharkey.eventbus.events.BaseEvent;

/**
 * A setting changed.
 */
public class SettingChangedEvent extends BaseEvent {
}
