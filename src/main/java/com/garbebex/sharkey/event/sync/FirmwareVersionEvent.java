package com.garbebex.sharkey.event.sync;

/**
 * Sync the firmware version.
 */
public class FirmwareVersionEvent extends SyncDataEvent {
}
