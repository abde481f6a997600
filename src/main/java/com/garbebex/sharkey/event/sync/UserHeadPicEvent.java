package com.garbebex.sharkey.event.sync;

/**
 * Sync the user head picture.
 */
public class UserHeadPicEvent extends SyncDataEvent {
}
