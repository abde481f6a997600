package com.garbebex.sharkey.event.device;

import com.garbebex.sharkey.event.service.BatteryRemindEvent;

/**
 * The band battery is low.
 */
public class ElecLowEvent extends BatteryRemindEvent {
}
