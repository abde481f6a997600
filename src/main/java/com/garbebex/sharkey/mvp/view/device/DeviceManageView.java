/*
 * The device management page: the band list and a refresh after it changes, loading and info
 * dialogs, and a confirm dialog with its callback. getViewState lets the presenter read the page's
 * state.
 */
package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.main.utils.DialogCallback;
import java.util.ArrayList;

/**
 * The list of bound bands with their connection states.
 */
public interface DeviceManageView {

    void showLoadingDialog(int strId);

    void showInfoDialog(int strId);

    void showLoadingDialogDefault();

    void showDeviceList(ArrayList<DeviceInfo> devs);

    void dismissDialogs();

    void showConfirmDialog(DialogCallback okCallback);

    void notifyDataChanged();

    int getViewState();
}
