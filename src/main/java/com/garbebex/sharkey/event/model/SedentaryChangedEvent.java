package com.garbebex.sharkey.event.model;

import com.garbebex.sharkey.event.sync.SyncDataEvent;

/**
 * The sedentary reminder changed; sync it.
 */
public class SedentaryChangedEvent extends SyncDataEvent {
}
