/*
 * Opens an APDU logical channel for the calling package on a worker thread and reports the outcome
 * through OnOpenChannelState. The transaction id is echoed back so the client can pair the reply
 * with its request.
 */
package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.ble.device.cmd.impl.ApduChannelCmd;
import com.garbebex.sharkey.aidl.ClientAIDL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 打开逻辑通道
 */
public class AidlOpenChannelThread implements Runnable {

    private ApduChannelCmd apduChannelCmd;

    private ClientAIDL mClientAIDLCallBack;

    private int transId;

    /**
     * Given to ApduUtil.openApduChannel along with the command, so the channel is opened for this
     * package.
     */
    private String packageName;

    private static final Logger LOGGER = LoggerFactory.getLogger(
            AidlOpenChannelThread.class.getSimpleName());

    public AidlOpenChannelThread(ApduChannelCmd apduChannelCmd, ClientAIDL clientAIDL, int transId,
            String packageName) {
        this.apduChannelCmd = apduChannelCmd;
        mClientAIDLCallBack = clientAIDL;
        this.transId = transId;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            boolean result = ApduUtil.openApduChannel(apduChannelCmd, packageName);
            LOGGER.info("aidl open channel result:" + result);
            mClientAIDLCallBack.OnOpenChannelState(transId, result);
        } catch (RemoteException e) {
            // A failed callback is only logged, so the channel may already be open even though the
            // client never learns of it.
            LOGGER.info("aidl open channel result exception:" + e);
        }
    }

}
