package com.garbebex.sharkey.event.service;

/**
 * Base of the events SharkService handles in one place.
 */
public class ServiceEvent {
}
