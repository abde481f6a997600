/*
 * Stand-in for the UnionPay TSM service client library (not served by any registry).
 * It binds to no real TSM; requests are answered as for an account with no cards provisioned.
 */
package com.unionpay.tsmservice;

import android.os.Bundle;
import android.os.RemoteException;

public interface ITsmCallback {

    void onResult(Bundle bundle) throws RemoteException;

    void onError(String errCode, String errDesc) throws RemoteException;

    abstract class Stub implements ITsmCallback {
    }
}
