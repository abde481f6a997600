/*
 * Besides switching recharge on and off, it routes the user off the page: a confirm dialog, any
 * intent, a help URL, a top-up page given card number, balance, user id and device id, and user
 * info sync. getHostActivity hands the presenter the Activity itself.
 */
package com.garbebex.sharkey.mvp.view.card;

import android.app.Activity;
import android.content.Intent;

/**
 * A transit card's page: the card face of BankCardView plus the recharge entry.
 */
public interface RechargeView extends BankCardView {
    void showConfirmDialog(String defaultApp, int messageRes, int iconRes);

    void enableRecharge();

    void disableRecharge();

    void resetState();

    void clearPending();

    void showYuanUnit(String unit);

    void launchIntent(Intent intent);

    void showToastRes(int res);

    void showToast(String info);

    void openRechargeHelp(String url);

    void openJiLinTongTopUp(String cardNo, String balance, String userId, String devId);

    void openUserInfoSync();

    Activity getHostActivity();
}
