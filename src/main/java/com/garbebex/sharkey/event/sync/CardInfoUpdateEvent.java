package com.garbebex.sharkey.event.sync;

/**
 * Sync card info.
 */
public class CardInfoUpdateEvent extends SyncDataEvent {
}
