package com.garbebex.sharkey.event.settings;

/**
 * A reminder setting changed.
 */
public class ConfigItemChangedEvent {
}
