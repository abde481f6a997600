package com.garbebex.sharkey.event.service;

/**
 * A call came in while the phone is being searched for.
 */
public class IncomingCallEvent {
}
