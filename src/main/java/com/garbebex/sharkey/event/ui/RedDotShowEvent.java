package com.garbebex.sharkey.event.ui;

/**
 * Show the red dot.
 */
public class RedDotShowEvent extends UiEvent {
}
