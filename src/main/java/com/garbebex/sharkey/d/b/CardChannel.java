package com.garbebex.sharkey.d.b;

import android.os.RemoteException;

import com.garbebex.sharkey.d.a.ServiceException;

/**
 * A channel to the card in the band: one APDU in, the card's answer out.
 */
public interface CardChannel {

    byte[] transmit(byte[] apdu) throws RemoteException, InterruptedException, ServiceException;
}
