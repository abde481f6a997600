package com.garbebex.sharkey.event.ui;

/**
 * Hide the red dot.
 */
public class RedDotHideEvent extends UiEvent {
}
