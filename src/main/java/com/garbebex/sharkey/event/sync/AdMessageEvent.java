package com.garbebex.sharkey.event.sync;

/**
 * Sync ad messages.
 */
public class AdMessageEvent extends SyncDataEvent {
}
