package com.garbebex.sharkey.event.auth;

import com.garbebex.sharkey.event.service.ServiceEvent;

/**
 * The server rejected the login token.
 */
public class TokenErrorEvent extends ServiceEvent {
}
