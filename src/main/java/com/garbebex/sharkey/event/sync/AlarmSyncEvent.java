package com.garbebex.sharkey.event.sync;

/**
 * The alarms changed; upload them.
 */
public class AlarmSyncEvent extends AlarmUploadEvent {
}
