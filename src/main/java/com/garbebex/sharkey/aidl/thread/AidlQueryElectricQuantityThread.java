/*
 * Reads the device battery level with an ElecQueryCommand and passes that single byte to the
 * client through OnReceiveElectricQuantity.
 */
package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryCommand;
import com.garbebex.sharkey.aidl.ClientAIDL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询电量
 */
public class AidlQueryElectricQuantityThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(AidlQueryElectricQuantityThread.class.getSimpleName());

    private ClientAIDL mClientAIDLCallBack;

    public AidlQueryElectricQuantityThread(ClientAIDL clientAIDL) {
        mClientAIDLCallBack = clientAIDL;
    }

    @Override
    public void run() {
        // The query runs outside the try block, so only a RemoteException from the callback is
        // caught here. Anything thrown by execute or getBatteryLevel propagates out of run.
        byte electricQuantity = new ElecQueryCommand().execute().getBatteryLevel();
        try {
            LOGGER.info("aidl query  ElectricQuantity result :" + electricQuantity);
            mClientAIDLCallBack.OnReceiveElectricQuantity(electricQuantity);
        } catch (RemoteException e) {
            LOGGER.error("aidl query  ElectricQuantity result exception:", e);
        }
    }
}
