/*
 * Declares how a presenter clears a text input or sets its text and hint.
 */
package com.garbebex.sharkey.mvp.view;

public interface InputView
{
    void clearInput();

    void setInputText(String text);

    void setHint(String text);
}
