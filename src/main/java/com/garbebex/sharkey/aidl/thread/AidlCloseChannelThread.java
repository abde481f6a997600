/*
 * Closes an APDU logical channel on a worker thread and reports the outcome to the client through
 * OnCloseChannelState. The caller's transaction id is echoed back so the client can match the
 * reply to its request.
 */
package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.ble.device.cmd.impl.ApduChannelCmd;
import com.garbebex.sharkey.aidl.ClientAIDL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关闭逻辑通道
 */
public class AidlCloseChannelThread implements Runnable {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(AidlCloseChannelThread.class.getSimpleName());

    private ApduChannelCmd apduChannelCmd;

    private ClientAIDL mClientAIDLCallBack;

    private int transId;

    public AidlCloseChannelThread(ApduChannelCmd apduChannelCmd, ClientAIDL clientAIDL, int transId) {
        this.apduChannelCmd = apduChannelCmd;
        mClientAIDLCallBack = clientAIDL;
        this.transId = transId;
    }

    @Override
    public void run() {
        try {
            boolean result = ApduUtil.closeApduChannel(apduChannelCmd);
            LOGGER.info("aidl close channel result:" + result);
            // The result goes back whether the close succeeded or not, so the client reads the
            // boolean to tell which. If this callback throws RemoteException, the exception is
            // only logged and no reply arrives.
            mClientAIDLCallBack.OnCloseChannelState(transId, result);
        } catch (RemoteException e) {
            LOGGER.info("aidl close channel result exception:" + e);
        }
    }
}
