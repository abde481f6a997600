package com.garbebex.sharkey.event.sync;

/**
 * Sync what waited for the network.
 */
public class NetworkChangeSyncEvent extends SyncDataEvent {
}
