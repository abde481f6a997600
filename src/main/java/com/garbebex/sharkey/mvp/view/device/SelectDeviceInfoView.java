package com.garbebex.sharkey.mvp.view.device;


/**
 * The page telling the user how to get the band ready for pairing.
 */
public interface SelectDeviceInfoView {

    void showOpenSettingInfo();

    void showClickPairPrompt();

    void showPairTimeout();
}
