package com.garbebex.sharkey.event.sync;

/**
 * Sync event reminders.
 */
public class EventUploadEvent extends SyncDataEvent {
}
