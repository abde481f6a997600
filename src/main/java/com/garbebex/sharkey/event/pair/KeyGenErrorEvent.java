package com.garbebex.sharkey.event.pair;

/**
 * Key generation with the band failed.
 */
public class KeyGenErrorEvent {
}
