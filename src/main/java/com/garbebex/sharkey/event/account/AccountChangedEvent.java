package com.garbebex.sharkey.event.account;

/**
 * The band account changed.
 */
public class AccountChangedEvent {
}
