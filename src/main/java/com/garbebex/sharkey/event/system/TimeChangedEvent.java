package com.garbebex.sharkey.event.system;

/**
 * The phone time changed.
 */
public class TimeChangedEvent extends SystemEvent {
}
