/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 * It binds to no real TSM; requests are answered as for an account with no cards provisioned.
 */
package com.unionpay.tsmservice;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.unionpay.tsmservice.data.CardTypeListItem;
import com.unionpay.tsmservice.data.UniteAppDetail;
import com.unionpay.tsmservice.data.UpdateInfo;
import com.unionpay.tsmservice.request.CheckBinRequestParams;
import com.unionpay.tsmservice.request.GetActiveCodeRequestParams;
import com.unionpay.tsmservice.request.GetUniteAppListRequestParams;
import com.unionpay.tsmservice.request.InitRequestParams;
import com.unionpay.tsmservice.request.OpenUniteCardApplyActivityWithRiskInfoRequestParams;
import com.unionpay.tsmservice.request.UniteAppDeleteRequestParams;
import com.unionpay.tsmservice.request.UniteAppDownloadRequestParams;
import com.unionpay.tsmservice.request.UniteCardActiveRequestParams;
import com.unionpay.tsmservice.result.GetDefaultCardResult;
import com.unionpay.tsmservice.result.GetSupportedCardTypeListResult;
import com.unionpay.tsmservice.result.GetUniteAppListResult;
import com.unionpay.tsmservice.result.InitResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests return 0 when accepted and answer through the callback before returning; without a
 * bind they return NOT_BOUND and call nothing. Queries answer with empty data; every request
 * that would issue, activate, delete or select a card is refused with ERR_NO_ACCOUNT.
 */
public class UPTsmAddon {

    public static final int NOT_BOUND = -2;
    public static final String ERR_NO_ACCOUNT = "UNPROVISIONED";

    private static UPTsmAddon instance;

    private final List<UPTsmConnectionListener> listeners = new ArrayList<UPTsmConnectionListener>();
    private boolean connected = false;

    public interface UPTsmConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }

    private UPTsmAddon(Context context) {
    }

    public static synchronized UPTsmAddon getInstance(Context context) {
        if (instance == null) {
            instance = new UPTsmAddon(context);
        }
        return instance;
    }

    public synchronized void addConnectionListener(UPTsmConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Unlike the UnionPay client, which asks Android to bind the TSM service and hears
     * onTsmConnected later through the service connection, this stub marks itself connected at
     * once, calls each listener before returning and always returns true.
     */
    public boolean bind() {
        synchronized (this) {
            connected = true;
        }
        for (UPTsmConnectionListener l : listeners) {
            l.onTsmConnected();
        }
        return true;
    }

    public void unbind() throws RemoteException {
        synchronized (this) {
            connected = false;
        }
        for (UPTsmConnectionListener l : listeners) {
            l.onTsmDisconnected();
        }
    }

    public int init(InitRequestParams req, ITsmCallback callback) throws RemoteException {
        // No client update is offered: empty digest, url and description.
        return answer(callback, new InitResult(new UpdateInfo("", "0", "", "")));
    }

    public int checkBinCode(CheckBinRequestParams req, ITsmCallback callback) throws RemoteException {
        return refuse(callback);
    }

    public int openUniteCardApplyActivity(OpenUniteCardApplyActivityWithRiskInfoRequestParams req,
            Context context, ITsmCallback callback) throws RemoteException {
        return refuse(callback);
    }

    public int UniteAppDownload(UniteAppDownloadRequestParams req, ITsmCallback callback,
            ITsmProgressCallback progress) throws RemoteException {
        return refuse(callback);
    }

    public int getUniteAppList(GetUniteAppListRequestParams req, ITsmCallback callback) throws RemoteException {
        return answer(callback, new GetUniteAppListResult(new UniteAppDetail[0]));
    }

    public int uniteAppDelete(UniteAppDeleteRequestParams req, ITsmCallback callback,
            ITsmProgressCallback progress) throws RemoteException {
        return refuse(callback);
    }

    public int setDefaultCard(String appAid, ITsmCallback callback) throws RemoteException {
        return refuse(callback);
    }

    public int getDefaultCard(ITsmCallback callback) throws RemoteException {
        return answer(callback, new GetDefaultCardResult(null));
    }

    public int getActiveCode(GetActiveCodeRequestParams req, ITsmCallback callback) throws RemoteException {
        return refuse(callback);
    }

    public int uniteCardActive(UniteCardActiveRequestParams req, ITsmCallback callback) throws RemoteException {
        return refuse(callback);
    }

    public int getSupportedCardTypeList(ITsmCallback callback) throws RemoteException {
        return answer(callback, new GetSupportedCardTypeListResult(new CardTypeListItem[0]));
    }

    private int answer(ITsmCallback callback, java.io.Serializable result) throws RemoteException {
        if (!isConnected()) {
            return NOT_BOUND;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        callback.onResult(bundle);
        return 0;
    }

    private int refuse(ITsmCallback callback) throws RemoteException {
        if (!isConnected()) {
            return NOT_BOUND;
        }
        callback.onError(ERR_NO_ACCOUNT, "no card account provisioned");
        return 0;
    }
}
