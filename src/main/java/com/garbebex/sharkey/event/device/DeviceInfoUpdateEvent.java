package com.garbebex.sharkey.event.device;

import com.garbebex.sharkey.event.sync.FirmwareVersionEvent;

/**
 * Stored band info was updated; its versions are uploaded.
 */
public class DeviceInfoUpdateEvent extends FirmwareVersionEvent {
}
