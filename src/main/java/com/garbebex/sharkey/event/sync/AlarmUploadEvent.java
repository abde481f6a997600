package com.garbebex.sharkey.event.sync;

/**
 * Sync alarms.
 */
public class AlarmUploadEvent extends SyncDataEvent {
}
