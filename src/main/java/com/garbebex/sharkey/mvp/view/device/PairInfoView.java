package com.garbebex.sharkey.mvp.view.device;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;

/**
 * What the pairing info page reads from its host: the pairing status and the band being paired.
 */
public interface PairInfoView {

    int getPairStatus();

    DeviceInfo getDevice();
}
