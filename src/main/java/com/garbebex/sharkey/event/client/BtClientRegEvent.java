package com.garbebex.sharkey.event.client;

/**
 * A Bluetooth client registered.
 */
public class BtClientRegEvent {
}
