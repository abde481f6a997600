package com.garbebex.sharkey.event.sync;

/**
 * Sync step data.
 */
public class PedoEvent extends SyncDataEvent {
}
