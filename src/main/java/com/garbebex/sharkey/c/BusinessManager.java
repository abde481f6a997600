/*
 * Process-wide entry point for card business calls. getInstance builds, once, the AIDL helper, a
 * CardService on the helper's remote service and client callback, and a BalanceQuery on that
 * service, all kept in static fields. Instance methods and static getters delegate to these.
 * release tears them down so the next getInstance rebuilds them.
 */
package com.garbebex.sharkey.c;

import android.content.Context;
import android.os.RemoteException;

import com.evvonix.rechargelibrary.util.LNTReData;
import com.garbebex.sharkey.aidl.SharkeyAidlHelper;
import com.garbebex.sharkey.d.CardService;
import com.garbebex.sharkey.d.ServiceRequest;
import com.garbebex.sharkey.d.a.ServiceBusyException;
import com.garbebex.sharkey.d.a.ServiceException;

import java.util.Map;

public class BusinessManager {

	private static SharkeyAidlHelper helper;

	private static CardService service;

	private static BalanceQuery balanceQuery;

	private Context context;

	private static BusinessManager instance;

	private BusinessManager() {
	}

	private BusinessManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument. initService runs before the remote service is fetched for CardService.
	 */
	public synchronized static BusinessManager getInstance(Context context) {
		if (instance == null) {
			instance = new BusinessManager(context);
			helper = SharkeyAidlHelper.getIns(context);
			helper.initService();

			service = new CardService(helper.getServService(), helper.getClientAIDL());

			balanceQuery = new BalanceQuery(service);
		}

		return instance;
	}

	public <T> T execute(ServiceRequest<T> request) throws ServiceException, ServiceBusyException, Exception {
		return service.execute(request);
	}

	public boolean isChannelOpen() {
		boolean channelOpen = false;
		try {
			channelOpen = helper.getServService().queryChannelState();
		} catch (RemoteException e) {
			LNTReData.LntLog("isChannelOpen exp!", "" + e);
			LNTReData.LntLog("isChannelOpen exp!", "" + e);
			channelOpen = false;
		}

		return channelOpen;
	}

	public boolean isServiceReady() throws Exception {
		return service.isServiceReady();
	}

	/**
	 * These static getters use the static BalanceQuery, so getInstance must have run and release
	 * must not have. Otherwise balanceQuery is null and the call throws NullPointerException.
	 */
	public static String getBalance() {
		return balanceQuery.readBalance();
	}

	public static String getFormattedBalance() {
		return balanceQuery.getText();
	}

	public static int getServiceStatus() {
		// Any exception from the service leaves the default -1.
		int status = -1;
		try {
			status = service.getServiceStatus();
		} catch (Exception e) {
		}

		return status;
	}

	/**
	 * Releases the remote service first, then clears every static reference and the instance. A
	 * later getInstance starts from scratch, and the static getters fail until then.
	 */
	public void release() {
		LNTReData.LntLog("", "business releaseService");
		helper.releaseService();
		helper = null;
		service = null;
		LNTReData.LntLog("", "db close");
		balanceQuery = null;
		LNTReData.LntLog("", "set business null!");
		instance = null;

	}

	/**
	 * Exceptions are swallowed here and in the checks below. Callers see null or false both when
	 * the call fails and when the answer really is negative.
	 */
	public byte[] transmit(byte[] commandAPDU) {
		byte[] responseAPDU = null;
		try {
			responseAPDU = service.transmit(commandAPDU);
		} catch (RemoteException | InterruptedException | ServiceException e) {

		}
		return responseAPDU;
	}

	/**
	 * Online means the same as isServiceReady here, except that errors become false.
	 */
	public boolean isDeviceOnline() {
		boolean isOnline = false;
		try {
			isOnline = service.isServiceReady();
		} catch (RemoteException | InterruptedException | ServiceException e) {

		}
		return isOnline;
	}

	public boolean isCardPresent() {
		boolean cardPresent = false;
		try {
			cardPresent = service.isCardPresent();
		} catch (RemoteException | InterruptedException | ServiceException e) {
		}
		return cardPresent;
	}

	public boolean isDeviceConnected() {
		boolean isConnected = false;
		try {
			isConnected = service.isDeviceConnected();
		} catch (RemoteException | InterruptedException | ServiceException e) {
		}
		return isConnected;

	}

	public boolean isLoggedIn() {
		return service.isLoggedIn();
	}

	public Map getDeviceInfo() {
		Map deviceInfo = null;
		try {
			deviceInfo = service.getDeviceInfo();
		} catch (RemoteException e) {
		}
		return deviceInfo;
	}
}
