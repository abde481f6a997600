package com.garbebex.sharkey.event.card;

import com.garbebex.sharkey.db.entity.TrafficRecord;

/**
 * Bank card info was updated.
 */
public class BankInfoUpdateEvent {
    private TrafficRecord record;

    public BankInfoUpdateEvent(TrafficRecord record) {
        this.record = record;
    }
}
