package com.garbebex.sharkey.event.sync;

/**
 * Sync accounts.
 */
public class AccountUploadEvent extends SyncDataEvent {
}
