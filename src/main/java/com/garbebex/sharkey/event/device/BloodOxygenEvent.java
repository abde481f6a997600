package com.garbebex.sharkey.event.device;

import com.garbebex.sharkey.event.sync.SyncDataEvent;

/**
 * Blood oxygen data to sync.
 */
public class BloodOxygenEvent extends SyncDataEvent {
}
