/*
 * The bank card application page: the install button and tip, error dialogs by code, a page lock
 * taking whether back is allowed, and loading.
 */
package com.garbebex.sharkey.mvp.view.card;

public interface BankCardApplyView {
    void setInstallButtonVisible(boolean isVisible);

    void setInstallTip(String textContent);

    void showErrorDialog(int errcode);

    void lockPage(boolean isBackAllowed);

    void closePage();

    void showLoading(int id);

    void hideLoading();
}
