package com.garbebex.sharkey.event.device;

import com.garbebex.sharkey.event.sync.SyncDataEvent;

/**
 * Heart rate data to sync.
 */
public class HeartRateEvent extends SyncDataEvent {
}
