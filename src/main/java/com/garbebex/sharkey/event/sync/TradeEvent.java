package com.garbebex.sharkey.event.sync;

/**
 * Sync card trades.
 */
public class TradeEvent extends SyncDataEvent {
}
