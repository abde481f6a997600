package com.garbebex.sharkey.event.alarm;

/**
 * The stored alarms changed; alarm screens reload.
 */
public class AlarmChangedEvent extends AlarmEvent {
}
