/*
 * Forwards one raw APDU from a client to the card and returns the card's reply through
 * onTransactionDataResponse under the caller's transaction id. The command bytes are turned into
 * hex and sent with ApduUtil.sendApduAuto, and a hex reply is turned back into bytes.
 */
package com.garbebex.sharkey.aidl.thread;

import android.os.RemoteException;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.util.ByteUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送APDU
 */
public class AidlSendApduThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(AidlSendApduThread.class.getSimpleName());

    private byte[] data;

    private ClientAIDL mClientAIDLCallBack;

    private int transId;

    public AidlSendApduThread(ClientAIDL clientAIDL, int transId, byte[] data) {
        mClientAIDLCallBack = clientAIDL;
        this.transId = transId;
        this.data = data;
    }

    @Override
    public void run() {
        String apduHex = ByteUtils.bytesToHex(data);
        LOGGER.info("" + apduHex);
        String responseHex = ApduUtil.sendApduAuto(apduHex, 0);
        LOGGER.info("" + responseHex);
        try {
            // isNotBlank also treats a null reply as no reply. In that case the original command
            // bytes are sent back with the flag false, so the client must check the flag before
            // reading the data as a card response.
            if (StringUtils.isNotBlank(responseHex)) {
                mClientAIDLCallBack.onTransactionDataResponse(transId, ByteUtils.hexToBytes(responseHex), true);
            } else {
                mClientAIDLCallBack.onTransactionDataResponse(transId, data, false);
            }
        } catch (RemoteException e) {
            LOGGER.info("aidl send apdu  result exception:" + e);
        }
    }
}
