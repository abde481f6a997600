package com.garbebex.sharkey.event.service;

import com.garbebex.sharkey.event.alarm.AlarmChangedEvent;

/**
 * The band changed the alarms; alarm screens reload.
 */
public class AlarmUpdateEvent extends AlarmChangedEvent {
}
