package com.garbebex.sharkey.event.net;

/**
 * A request failed for want of network.
 */
public class NetworkErrorEvent {
}
