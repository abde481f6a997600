package com.garbebex.sharkey.event.device;

/**
 * The band is back after a firmware update.
 */
public class OtaOkEvent {
}
