package com.garbebex.sharkey.event.sync;

/**
 * The user info changed.
 */
public class UserInfoEvent {
}
