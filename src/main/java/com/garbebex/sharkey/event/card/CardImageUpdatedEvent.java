package com.garbebex.sharkey.event.card;

/**
 * Card images were updated.
 */
public class CardImageUpdatedEvent {
}
