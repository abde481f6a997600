/*
 * A SyncDataEvent holding the TrafficRecord whose card picture is to be synced. The record is set
 * at construction, and since the field is private with only a getter, subclasses such as
 * BankInfoUpdateEvent cannot replace it.
 */
package com.garbebex.sharkey.event.sync;

import com.garbebex.sharkey.db.entity.TrafficRecord;

/**
 * Sync the picture of this card.
 */
public class CardInfoUpdateEvent extends SyncDataEvent {
    private TrafficRecord card;

    public CardInfoUpdateEvent(TrafficRecord card) {
        this.card = card;
    }

    public TrafficRecord getCard() {
        return card;
    }
}
