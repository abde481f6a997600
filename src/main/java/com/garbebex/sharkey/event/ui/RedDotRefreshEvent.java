package com.garbebex.sharkey.event.ui;

/**
 * New promotions: refresh the red dot.
 */
public class RedDotRefreshEvent extends UiEvent {
}
