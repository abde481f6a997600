package com.garbebex.sharkey.event.device;

/**
 * Base of events coming from the band.
 */
public class DeviceEvent {
}
