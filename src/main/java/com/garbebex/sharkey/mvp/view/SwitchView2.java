package com.garbebex.sharkey.mvp.view;

/**
 * The feedback screen: its send button, its content, and how the sending went.
 */
public interface SwitchView2
{
    void setSendEnabled(boolean enabled);

    void clearContent();

    void showSendFailed();

    void showSendSuccess();

    void showSendProgress();
}
