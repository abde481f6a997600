package com.garbebex.sharkey.mvp.biz.model.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.garbebex.sharkey.ble.device.bean.DeviceImageKey;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.ProductPic;
import com.garbebex.sharkey.db.repository.ProductPicRepository;
import com.garbebex.sharkey.mvp.biz.model.DeviceImageSource;

/**
 * Decodes the model pictures the server gave, stored as base64 in the product picture table.
 */
public class DeviceImageLoader implements DeviceImageSource {

    @Override
    public Bitmap loadImage(DeviceImageKey key) {
        ProductPic pic = new ProductPicRepository().findByKey(key.getProgramId());
        if (pic == null) {
            return null;
        }
        String b64 = key.isBig() ? pic.getBigPicBs64() : pic.getSmallPicBs64();
        if (b64 == null || b64.length() == 0) {
            return null;
        }
        byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * @return the small picture of the band's model, or null
     */
    public Bitmap loadIcon(DeviceInfo dev) {
        return loadImage(DeviceImageKey.ofType(dev.getDeviceType(), false));
    }
}
