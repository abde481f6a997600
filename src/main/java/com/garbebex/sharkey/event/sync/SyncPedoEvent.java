package com.garbebex.sharkey.event.sync;

/**
 * Sync step data from the band.
 */
public class SyncPedoEvent extends SyncDataEvent {
}
