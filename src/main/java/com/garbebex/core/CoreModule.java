package com.garbebex.core;

import com.garbebex.sharkey.a.SharkeyConnManager;

/**
 * Starts the band core at application start: the connection manager with its worker thread.
 * AppContext must be set first.
 */
public class CoreModule {

    public static void init() {
        SharkeyConnManager.getInstance();
    }
}
