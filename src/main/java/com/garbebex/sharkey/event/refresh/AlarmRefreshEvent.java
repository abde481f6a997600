package com.garbebex.sharkey.event.refresh;

/**
 * The alarms were refreshed.
 */
public class AlarmRefreshEvent {
}
