package com.garbebex.sharkey.mvp.view;

import android.content.Intent;

/**
 * The screen that sets a new password after the verification code: two inputs, their errors, a
 * complete button, dialogs, and the way back to login.
 */
public interface PasswordView {
    Intent getPageIntent();

    int getPasswordLength();

    String getPassword();

    int getReinputLength();

    String getReinputPassword();

    void enableCompleteButton();

    void disableCompleteButton();

    void hideError();

    void showLengthError();

    void clearError();

    void showNotEqualError();

    void showNotice(int stringId);

    void showProgress(int stringId);

    void showConfirmDialog(int title, int message, int confirm);

    void dismissDialogs();

    void navigateToLogin(String nationCode, String mobile, String password);
}
