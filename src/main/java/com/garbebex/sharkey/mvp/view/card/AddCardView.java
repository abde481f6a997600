/*
 * The add-card page: the next button, the card number, the protocol checkbox, a loading dialog
 * with changeable text, and errors.
 */
package com.garbebex.sharkey.mvp.view.card;

public interface AddCardView {
    void setNextEnabled(boolean enabled);

    String getCardNum();

    boolean isProtocolChecked();

    void showLoading(String msg);

    void updateLoadingText(String msg);

    void dismissLoading();

    void showError(String errStr);

    void finishPage();
}
