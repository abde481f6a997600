/*
 * Runs an Android Service whose bound interface is an IBLEService implemented by the inner
 * LocalBinder. Creating the service creates its LocalBinder, which builds one WdBleFunc, wraps it
 * in a ChannelBinder and hands that back through setCmdTrans, so both Binder interfaces share the
 * same WdBleFunc. Each IBLEService call is logged and forwarded. BTC and CPLC info are read first
 * from SeInfoStore under the device key from getDevMac, and fetched from WdBleFunc only when
 * nothing is stored.
 */
package com.unionpay.blepayservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayService extends Service {
	private static final String TAG = PayService.class.getSimpleName();
	private static final Logger LOGGER = LoggerFactory.getLogger(TAG);
	
	/**
	 * This is built during field initialisation, so wdBleFunc is already set before onBind can
	 * run; every bind returns this same instance.
	 */
	private final IBinder mBinder = new LocalBinder();
	private WdBleFunc wdBleFunc;

	@Override
	public IBinder onBind(final Intent intent) {
		LOGGER.info(TAG + " - onBind, enter");
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LOGGER.info(TAG + " - onUnbind, enter");
		return super.onUnbind(intent);
	}

	private class LocalBinder extends IBLEService.Stub {
		private LocalBinder() {
			wdBleFunc = new WdBleFunc();
			ChannelBinder channelBinder = new ChannelBinder(wdBleFunc);
			wdBleFunc.setCmdTrans(channelBinder);
		}

		@Override
		public int init() throws RemoteException {
			LOGGER.info(TAG + " - LocalBinder, init: enter");
			if (wdBleFunc != null) {
				return wdBleFunc.local_init();
			}
			LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");
			return -1;
		}

		@Override
		public Channel openLogicChannel(byte[] aid) throws RemoteException {
			LOGGER.info(TAG + " - LocalBinder, openLogicalChannel: enter");
			if (wdBleFunc != null) {
				return wdBleFunc.local_openLogicChannel(aid);
			}
			LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");
			return null;
		}

		@Override
		public int closeLogicChannel(int id) throws RemoteException {
			LOGGER.info(TAG + " - LocalBinder, closeLogicChannel: enter");
			if (wdBleFunc != null) {
				return wdBleFunc.local_closeLogicChannel(id);
			}
			LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");
			return -1;
		}

		@Override
		public String bleSEStatus() throws RemoteException {
			LOGGER.info(TAG + " - LocalBinder, bleSEStatus: enter");
			if (wdBleFunc != null) {
				return wdBleFunc.local_bleSEStatus();
			}
			LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");
			return "0000";
		}

		@Override
		public String getBTCInfo() throws RemoteException {
			LOGGER.info(TAG + " - LocalBinder, getBTCInfo: enter");
			return getBtcInfo();
		}

		/**
		 * Returns null only when wdBleFunc is null; with no device key, or a blank fetched value,
		 * it returns "". Otherwise it returns the stored or freshly fetched string. Example: the
		 * first call for a device finds no stored entry (getBtcInfo defaults to ""), fetches the
		 * value from WdBleFunc and saves it under the device key plus the BTC suffix. Later calls
		 * read it back without touching WdBleFunc.
		 */
		private String getBtcInfo() {
			String result = null;
			if (wdBleFunc == null) {
				LOGGER.warn(TAG + " - LocalBinder, Failed to get svr!");
			} else {
				String dev = wdBleFunc.getDevMac();
				if (StringUtils.isNotBlank(dev)) {
					result = SeInfoStore.getInstance().getBtcInfo(dev);
					if(StringUtils.isNotBlank(result)){
						LOGGER.debug("getBTCInfo from sp!");
					} else {
						result = wdBleFunc.local_getBTCInfo();
						if (StringUtils.isBlank(result)) {
							// Blank results are not stored, so the next call fetches again.
							result = "";
						} else {
							//save info
							boolean saveFlag = SeInfoStore.getInstance().saveBtcInfo(dev, result);
							// A failed save is only logged; the fetched value is still returned.
							if(saveFlag){
								LOGGER.debug("save btcInfo info succ!");
							} else {
								LOGGER.warn("save btcInfo info error!");
							}
						}
					}
				} else {
					LOGGER.warn("btcInfo not conn dev!");
					result = "";
				}
			}
			return result;
		}

		@Override
		public String getCPLCInfo() throws RemoteException {
			LOGGER.info(TAG + " - LocalBinder, getCPLCInfo: enter");
			return getCplcInfo();
		}

		/**
		 * Uses the same lookup as getBtcInfo with the CPLC key: the stored value first, a
		 * WdBleFunc fetch on a miss, and a save of non-blank results.
		 */
		private String getCplcInfo() {
			String result = null;
			if (wdBleFunc == null) {
				LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");
			} else {
				String dev = wdBleFunc.getDevMac();
				if (StringUtils.isNotBlank(dev)) {
					result = SeInfoStore.getInstance().getCplc(dev);
					if(StringUtils.isNotBlank(result)){
						LOGGER.debug("get cplc info from sp!");
					} else {
						result = wdBleFunc.local_getCPLCInfo();
						if (StringUtils.isBlank(result)) {
							result = "";
						} else {
							if (StringUtils.isNotBlank(dev)) {
								//save info
								boolean saveFlag = SeInfoStore.getInstance().saveCplc(dev, result);
								if(saveFlag){
									LOGGER.debug("save cplc info succ!");
								} else {
									LOGGER.warn("save cplc info error!");
								}
							}
						}
					}
				} else {
					LOGGER.warn("get cplc info not conn dev!");
					result = "";
				}
			}
			return result;
		}
	}
}
