package com.garbebex.sharkey.ble.device.model;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds the GATT profile of a device among the profiles the app registered.
 */
public class AckWaiter {

    private static final Logger logger = LoggerFactory.getLogger(AckWaiter.class.getSimpleName());
    private static volatile ProductProfileProvider productProvider;

    public static void setProductProvider(ProductProfileProvider provider) {
        productProvider = provider;
    }

    /**
     * @return the profile of the device's type, else the first whose name prefix the device's
     *         name starts with, else null
     */
    public static ProductProfile findProfile(DeviceInfo dev) {
        ProductProfileProvider provider = productProvider;
        if (provider == null) {
            return null;
        }
        List<ProductProfile> profiles;
        try {
            profiles = provider.getProductProfiles();
        } catch (Exception e) {
            logger.error("product profiles unreadable", e);
            return null;
        }
        ProductProfile byName = null;
        for (ProductProfile p : profiles) {
            if (p.getType() == dev.getDeviceType()) {
                return p;
            }
            if (byName == null && StringUtils.isNotEmpty(p.getNamePrefix())
                    && StringUtils.startsWith(dev.getName(), p.getNamePrefix())) {
                byName = p;
            }
        }
        return byName;
    }
}
