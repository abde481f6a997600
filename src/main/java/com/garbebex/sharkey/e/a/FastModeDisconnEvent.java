package com.garbebex.sharkey.e.a;

/**
 * The band left fast mode by disconnecting.
 */
public class FastModeDisconnEvent {
}
