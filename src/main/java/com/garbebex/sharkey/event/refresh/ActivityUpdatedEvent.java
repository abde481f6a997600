package com.garbebex.sharkey.event.refresh;

/**
 * The promotions were updated.
 */
public class ActivityUpdatedEvent {
}
