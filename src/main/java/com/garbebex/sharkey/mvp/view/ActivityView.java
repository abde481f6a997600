/*
 * Declares what a presenter calls on a code-entry screen. It shows the mobile number and a
 * countdown, reads the typed code and its length to toggle the next and resend buttons, and passes
 * nation code, mobile and code on to password setting.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.Intent;

public interface ActivityView
{
    void showConfirmDialog(int msgId, int positiveTextId, int negativeTextId, int action);

    void setCode(String code);

    void startSetPassword(String nationCode, String mobile, String code);

    void showMobile(String mobile);

    /**
     * The countdown arrives as a ready-made String, so the view does no number formatting.
     */
    void showCountdown(String seconds);

    void showLoading(int msgId);

    void showMessage(int msgId);

    Intent getLaunchIntent();

    void enableNextButton();

    void disableNextButton();

    void enableResendButton();

    void disableResendButton();

    int getCodeLength();

    String getCode();

    void dismissDialogs();
}
