package com.garbebex.sharkey.event.system;

/**
 * Base of phone system events.
 */
public class SystemEvent {
}
