package com.garbebex.sharkey.event.pair;

/**
 * The pair check with the band failed.
 */
public class PairCheckErrorEvent {
}
