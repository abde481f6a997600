package com.garbebex.sharkey.event.system;

/**
 * The phone network connected.
 */
public class ConnectEvent extends SystemEvent {
}
