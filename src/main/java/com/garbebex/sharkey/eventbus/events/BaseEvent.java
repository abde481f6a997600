package com.garbebex.sharkey.eventbus.events;

/**
 * Base of setting and reminder events.
 */
public class BaseEvent {
}
