package com.garbebex.sharkey.event.device;

/**
 * Stored band info was updated.
 */
public class DeviceInfoUpdateEvent {
}
