package com.garbebex.sharkey.eventbus.events;

/**
 * The event reminders changed.
 */
public class EventChangedEvent extends BaseEvent {
}
