package com.garbebex.btc.auth.mode;

import com.garbebex.btc.se.channel.SeChannel;
import com.garbebex.btc.se.channel.SeManager;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Puts the band's secure element in mode A for the pay service and remembers the band it was
 * granted to, until released.
 */
public class ModeSwitcher {

    private static final Logger LOG = LoggerFactory.getLogger(ModeSwitcher.class.getSimpleName());
    private static final ModeSwitcher INSTANCE = new ModeSwitcher();

    private volatile String grantedMac;

    private ModeSwitcher() {
    }

    public static ModeSwitcher getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the element's channel on the connected band in mode A.
     */
    public boolean switchToModeA(DeviceInfo dev) {
        DeviceInfo current = DeviceManager.getConnectedDevice();
        if (dev == null || current == null || !StringUtils.equalsIgnoreCase(dev.getMac(), current.getMac())) {
            LOG.warn("switchToModeA: band not connected");
            return false;
        }
        SeChannel channel = SeManager.getInstance().getChannel();
        channel.setMode(SeChannel.MODE_A);
        if (!channel.open()) {
            return false;
        }
        grantedMac = dev.getMac();
        return true;
    }

    /**
     * @return whether mode A was granted to this band and not released since
     */
    public boolean checkDevice(DeviceInfo dev) {
        return dev != null && grantedMac != null && StringUtils.equalsIgnoreCase(grantedMac, dev.getMac());
    }

    /**
     * Drops the grant and gives the element back to the app.
     */
    public void release() {
        grantedMac = null;
        SeManager.getInstance().switchToModeB(true);
    }
}
