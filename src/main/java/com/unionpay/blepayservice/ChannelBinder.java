/*
 * Exposes a WdBleFunc to Binder clients as an IBLETransCMDService. Every call is logged and
 * forwarded unchanged, so close status, channel closing and APDU exchange all run in the WdBleFunc
 * given at construction.
 */
package com.unionpay.blepayservice;

import android.os.RemoteException;

import com.garbebex.sharkey.util.ByteUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelBinder extends IBLETransCMDService.Stub {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ChannelBinder.class.getSimpleName());

	private WdBleFunc wdBleFunc;

	public ChannelBinder(WdBleFunc wdBleFunc) {
		super();
		this.wdBleFunc = wdBleFunc;
	}

	@Override
	public boolean isClosed() throws RemoteException {
		LOGGER.info("ChannelBinder isClosed: enter");
		return this.wdBleFunc.local_transmit_Close();
	}

	@Override
	public int close() throws RemoteException {
		LOGGER.info("ChannelBinder close: enter");
		// Passes a fixed channel id of 0 to WdBleFunc.
		return this.wdBleFunc.local_closeLogicChannel(0);
	}

	@Override
	public byte[] transmit(byte[] apdu) throws RemoteException {
		LOGGER.info("ChannelBinder transmit: enter APDU:{}",
				ByteUtils.toHexString(apdu));
		return this.wdBleFunc.local_transmit(apdu);
	}

}
