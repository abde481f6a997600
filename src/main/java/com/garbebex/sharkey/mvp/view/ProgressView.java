package com.garbebex.sharkey.mvp.view;

public interface ProgressView
{
    void showPrompt(String prompt);

    void showNotice(int msgId, int buttonTextId);

    /**
     * The arguments come in this order: width, height, arc degree, rect height.
     */
    void setBounds(int width, int height, int arcDegree, int rectHeight);

    void showLoading(int msgId);

    void closeScreen();

    int getNewPasswordLength();

    int getConfirmPasswordLength();

    String getNewPassword();

    String getConfirmPassword();

    void hideProgress();

    String getOldPassword();
}
