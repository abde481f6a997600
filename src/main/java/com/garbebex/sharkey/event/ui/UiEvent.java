package com.garbebex.sharkey.event.ui;

/**
 * Base of UI events.
 */
public class UiEvent {
}
