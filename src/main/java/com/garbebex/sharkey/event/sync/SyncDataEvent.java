package com.garbebex.sharkey.event.sync;

/**
 * Base of the events asking to sync data with the server.
 */
public class SyncDataEvent {
}
