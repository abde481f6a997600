/*
 * The card activation page: the message-code button and its text, the entered code, loading,
 * errors, a set-default prompt and closing.
 */
package com.garbebex.sharkey.mvp.view.card;

public interface ActivateCardView {
    void setGetMsgCodeEnabled(boolean enabled);

    void setGetMsgCodeText(String text);

    String getMsgCode();

    void showToast(String msg);

    void showLoading(int resId);

    void hideLoading();

    void showError(String errStr);

    void showSetDefaultDialog();

    void finishPage();
}
