package com.garbebex.sharkey.event.device;

/**
 * The list of bound bands changed.
 */
public class DeviceListChangedEvent {
}
