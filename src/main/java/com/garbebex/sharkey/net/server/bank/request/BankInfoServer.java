/*
 * Queries the bank card for a device serial number, reading the user id and token from UserManager
 * at each call, so it always asks for whichever user is current.
 */
package com.garbebex.sharkey.net.server.bank.request;

import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.http.account.ServerRequest;
import com.garbebex.sharkey.net.server.bank.response.BankInfoResponse;

/**
 * Asks the server for the bank card applied on a device.
 */
public final class BankInfoServer {
    private BankInfoServer() {
    }

    /**
     * Errors of the call are not caught here, so the caller must handle them.
     */
    public static BankInfoResponse queryBankInfo(String sn) throws Throwable {
        return ServerRequest.call("bankInfo", BankInfoResponse.class, "userId", UserManager.getUserId(),
                "token", UserManager.getToken(), "sn", sn);
    }
}
