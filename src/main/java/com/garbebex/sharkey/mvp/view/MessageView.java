package com.garbebex.sharkey.mvp.view;

/**
 * A single-method view that shows a message string.
 */
public interface MessageView
{
    void showMessage(String message);
}
