package com.garbebex.sharkey.event.service;

/**
 * The band cancelled a find-phone search.
 */
public class FindPhoneCancelEvent {
}
