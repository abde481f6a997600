/*
 * Besides showing the band, it carries the unbind flow: a confirm, progress, the OTA-failure
 * dialog, and a return to device management or to main. It also opens the OTA update with the
 * band's version and MAC. A pending operation ends in one of three calls: cancelled, timeout or
 * reset.
 */
package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.main.utils.DialogCallback;

/**
 * The band's detail screen: its state, battery, versions and reminder settings.
 */
public interface DeviceInfoView {

    /**
     * Takes ready text, not a number.
     */
    void setBalanceValue(String val);

    /**
     * The parameters are boxed Booleans, so a caller may pass null for any switch.
     */
    void setSwitchStates(Boolean msgState, Boolean tradeState, Boolean balanceState);

    void updateRemindText(int op);

    void hideSitLongSet();

    void hideTradeSet();

    void hideBalanceSet();

    void openOtaUpdate(String devVer, String devMac);

    void showUnbindConfirm();

    void showLoadingDialog(int id);

    void dismissDialogs();

    void dismissLoadingDialog();

    void showErrorDialog(int id);

    void backToMain();

    void showProgressDialog();

    void showUnbindOtaFailDialog();

    void backToDeviceManage();

    void showDeviceInfo(DeviceInfo devInfo);

    void showBatteryInfo(DeviceInfo devInfo);

    void showLowBatteryDialog();

    void showBatteryLevel(int level);

    void showEventDetail(String eventDetail);

    void showNoEvent();

    void showCustomDialog(DialogCallback callback);

    void onCancelled();

    void onTimeout();

    void onReset();
}
