package com.garbebex.sharkey.mvp.view.pair;

import com.garbebex.sharkey.net.bean.ota.ResultHolder;

import java.io.File;

/**
 * What the long-running service shows for its presenters: the foreground notification, the
 * receivers and listeners it registers, download notifications, and the screens it opens for OTA,
 * key generation failures and secure pairing.
 */
public interface PairCheckView {

    void showForeground();

    void registerReceivers();

    void unregisterReceivers();

    void listenPhoneState();

    void registerSmsObserver();

    void showProgressNotification(int id, String downloadTitle);

    void updateProgressNotification(int id, int progress, String downloadTitle);

    void cancelNotification(int id);

    void cancelAllNotifications();

    void installApk(File file);

    void showOtaCheck(ResultHolder.OtaCheckInfo info);

    void showOtaDial(String deviceVer, String deviceMac, String deviceVerBt);

    void showKeyGenFail();

    void showSafePair(String authcode);

    void showToast(String msg);
}
