/*
 * Switches the device into fast mode when a recharge starts, then tells the client through
 * onDeviceStateUpdate whether the switch worked.
 */
package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.aidl.ClientAIDL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 开始充值 转快速模式
 */
public class AidlOnStartRechargeThread implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(
            AidlOnStartRechargeThread.class.getSimpleName());

    private ClientAIDL mClientAIDLCallBack;

    public AidlOnStartRechargeThread(ClientAIDL clientAIDL) {
        mClientAIDLCallBack = clientAIDL;
    }

    @Override
    public void run() {
        try {
            boolean result = turnToFast();
            mClientAIDLCallBack.onDeviceStateUpdate(result);
        } catch (RemoteException e) {
            LOGGER.info("aidl onstart recharge exception:" + e);
        }
    }

    /**
     * Passes on the flag from ApduUtil.enterFastMode unchanged. A false result still reaches the
     * client; only a RemoteException from the callback stops the reply.
     */
    private boolean turnToFast() {
        return ApduUtil.enterFastMode();
    }

}
