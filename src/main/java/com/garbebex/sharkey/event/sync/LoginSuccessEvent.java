package com.garbebex.sharkey.event.sync;

/**
 * The user logged in.
 */
public class LoginSuccessEvent {
}
