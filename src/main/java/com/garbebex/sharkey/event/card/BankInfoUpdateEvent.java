package com.garbebex.sharkey.event.card;

import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.event.sync.CardInfoUpdateEvent;

/**
 * The bank info of a card was updated; its card is synced.
 */
public class BankInfoUpdateEvent extends CardInfoUpdateEvent {
    public BankInfoUpdateEvent(TrafficRecord card) {
        super(card);
    }
}
