package com.garbebex.sharkey.mvp.biz.model;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.device.bean.DeviceImageKey;

/**
 * Gives the pictures of the band models.
 */
public interface DeviceImageSource {

    /**
     * @return the picture, or null when none is stored
     */
    Bitmap loadImage(DeviceImageKey key);
}
