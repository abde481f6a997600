package com.garbebex.sharkey.event.refresh;

import com.garbebex.sharkey.event.sync.AdMessageEvent;

/**
 * The promotions were updated; their pictures are synced.
 */
public class ActivityUpdatedEvent extends AdMessageEvent {
}
