/*
 * Declares the login screen's surface. It covers mobile, password and captcha input, read back
 * both as values and as lengths; nation selection with a maximum mobile length; login button
 * state; captcha image loading; and the move to the main or find-password screens.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;

public interface PhotoView
{
    void showConfirmDialog(int msgId, int positiveTextId, int negativeTextId, int action);

    void setCaptchaImage(Bitmap bitmap);

    void setCaptcha(String captcha);

    void setNationNames(String[] names);

    void setMobile(String mobile);

    void setPassword(String password);

    void setNationSelection(int position);

    void setNationCode(String nationCode);

    void setMobileMaxLength(int maxLength);

    /**
     * Overloaded with the int form below: this one shows literal text, the other a resource id.
     */
    void showMessage(String message);

    void showLoading(int msgId);

    Intent getLaunchIntent();

    void startFindPassword(String nationCode);

    void showMessage(int msgId);

    /**
     * Lengths are exposed apart from the values, so a presenter can gate the login button without
     * reading the text itself.
     */
    int getMobileLength();

    String getResourceString(int resId);

    String getMobile();

    int getPasswordLength();

    String getPassword();

    int getCaptchaLength();

    String getCaptcha();

    void enableLoginButton();

    void disableLoginButton();

    void hideCaptcha();

    void showCaptcha();

    void dismissDialogs();

    void openMainScreen();

    void showCaptchaLoading();

    void showCaptchaFailed();
}
