/*
 * Looks up the name of a nearby device by its MAC address. A throwaway SharkeyConnector runs on
 * its own thread while the calling thread blocks on a BlockingWaiter. The listener compares each
 * reported device's MAC case-insensitively and, on a match, stores the name, stops the connector
 * and wakes the caller. Because the method is static synchronized, lookups run one at a time, and
 * the result is whatever the waiter holds after at most 10 seconds.
 */
package com.garbebex.sharkey;

import com.garbebex.base.ble.impl.ConnectionBiz;
import com.garbebex.sharkey.bluetooth.SharkeyConnector;
import com.garbebex.sharkey.ble.callback.DeviceListener;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.util.BlockingWaiter;

import org.apache.commons.lang3.StringUtils;

/**
 * 获取UP 名称
 *
 */
public class UpMacMatcher {

    /**
     * mac匹配查找名称
     * @param  mac 蓝牙mac地址
     * @return String
     */
    public static synchronized String findByMac(final String mac) {
        final BlockingWaiter waiter = new BlockingWaiter<String>("UpMacMatch");
        final SharkeyConnector connector = new SharkeyConnector(null, null, null);
        connector.setConnection(new ConnectionBiz());
        connector.addListener(new DeviceListener() {
            @Override
            public void onError(int code) {
                // An error wakes the caller early without setting a result.
                waiter.signal();
            }

            @Override
            public void onDevice(DeviceInfo dev) {
                // StringUtils.equalsIgnoreCase is null-safe, so a device that reports no MAC
                // simply never matches.
                if (StringUtils.equalsIgnoreCase(mac, dev.getMac())) {
                    String result = dev.getName();
                    waiter.setResult(result);
                    connector.stop();
                    waiter.signal();
                }
            }
        });

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                connector.connect();
            }
        });

        t.start();
        waiter.await(10000L);
        String up = (String) waiter.getResult();
        // Stops the connector again because a timeout leaves it running, then waits up to a
        // further 300 ms before returning.
        connector.stop();
        waiter.await(300L);
        return up;
    }
}
