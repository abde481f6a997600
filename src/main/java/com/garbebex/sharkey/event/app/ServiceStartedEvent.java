package com.garbebex.sharkey.event.app;

/**
 * SharkService started.
 */
public class ServiceStartedEvent {
}
