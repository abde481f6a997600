package com.garbebex.sharkey.event.service;

/**
 * Asks the service to check the band battery.
 */
public class BatteryRemindEvent {
}
