/*
 * The card detail page: the bank image by URL, card number, token, bank name, the default tag and
 * set-default button, and loading with changeable text.
 */
package com.garbebex.sharkey.mvp.view.card;

import android.content.Intent;

public interface CardDetailView {
    void loadBankImage(String url);

    void setDefaultTagVisible(boolean visible);

    void setCardNum(String cardNum);

    void setToken(String token);

    void setSetDefaultText(String text);

    void setSetDefaultEnabled(boolean enabled);

    void setBankName(String bankName);

    void showLoading(String msg);

    void updateLoadingText(String msg);

    void hideLoading();

    void showToast(String msg);

    void openPage(Intent intent);

    void closePage();

    /**
     * All three arguments are string resource ids: the message, the cancel label and the confirm
     * label.
     */
    void showConfirmDialog(int msgResId, int cancelResId, int confirmResId);
}
