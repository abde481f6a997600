package com.garbebex.sharkey.d;

import com.garbebex.sharkey.d.b.CardChannel;

/**
 * A piece of card work that CardService runs with the card channel open.
 *
 * @param <T> what the work gives
 */
public interface ServiceRequest<T> {

    T execute(CardChannel channel) throws Exception;
}
