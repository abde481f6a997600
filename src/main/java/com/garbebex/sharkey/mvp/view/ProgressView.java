/*
 * Declares a password-change screen: it reads the old, new and confirmed passwords and their
 * lengths, and shows prompts, notices, confirm dialogs and loading.
 */
package com.garbebex.sharkey.mvp.view;

public interface ProgressView
{
    void showPrompt(String prompt);

    void showNotice(int msgId, int buttonTextId);

    void showConfirmDialog(int msgId, int positiveTextId, int negativeTextId, int action);

    void showLoading(int msgId);

    void closeScreen();

    /**
     * The two lengths let the new and confirmed passwords be checked before their text is read.
     */
    int getNewPasswordLength();

    int getConfirmPasswordLength();

    String getNewPassword();

    String getConfirmPassword();

    void hideProgress();

    String getOldPassword();
}
