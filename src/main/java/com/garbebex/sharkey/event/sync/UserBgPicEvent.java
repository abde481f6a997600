package com.garbebex.sharkey.event.sync;

/**
 * Sync the user background picture.
 */
public class UserBgPicEvent extends SyncDataEvent {
}
