package com.garbebex.sharkey.mvp.view;

/**
 * The user info screen: the sex it was opened with and its icon, and the way on to pairing.
 */
public interface TitleView
{
    void setSexIcon(int resId);

    String getSex();

    void showBluetoothOffDialog();

    void openSelectDevice();
}
