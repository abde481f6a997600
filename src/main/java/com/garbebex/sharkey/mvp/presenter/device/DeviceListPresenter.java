/*
 * Backs the device list screen. Each refresh reads stored device rows, uses the live DeviceManager
 * instance for the row that matches the current device's serial, and picks the first
 * non-disconnected entry as selectedDevice. Refreshes come from the UI, from ConnStatusEvent and
 * from a successful unbind. The caller must call registerEvents and unregisterEvents, because the
 * constructor does not register. removeDevice indexes into the list from the last refresh, so
 * refreshDevices must run before it.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import android.content.DialogInterface;

import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.store.DeviceStore;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.event.device.ConnStatusEvent;
import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.mvp.biz.service.AccountBiz;
import com.garbebex.sharkey.mvp.biz.service.DeviceListBiz;
import com.garbebex.sharkey.mvp.biz.impl.AccountBizImpl;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.device.DeviceManageView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceListPresenter extends BasePresenter {
	private static final Logger logger = LoggerFactory.getLogger(DeviceListPresenter.class.getSimpleName());
	private DeviceManageView view;
	private DeviceStore deviceDao;
	private DeviceListBiz deviceBiz; 
	private AccountBiz bizService;
	private DataModel deviceModel;
	/**
	 * Null until the first refresh, and null again whenever no device rows are stored.
	 */
	private ArrayList<DeviceInfo> devices;
	/**
	 * Reset to null on each query; connectDevice sets it just before connecting.
	 */
	private DeviceInfo selectedDevice;

	public DeviceListPresenter(DeviceManageView view) {
		this.view = view;
		deviceDao = new DeviceRepository();
		bizService = new AccountBizImpl();
		deviceModel = new DeviceManager();
	}

	public void registerEvents(){
		EventBus.getDefault().register(this);
	}
	
	public void unregisterEvents() {
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Delivered on the posting thread, so the list rebuild is handed to uiExecutor.
	 */
	public void onEvent(ConnStatusEvent connpara) {
		logger.info("dev Conn change:{}", connpara.getStatus());
		uiExecutor.execute(new Runnable(){
			@Override
			public void run() {
				refreshDevicesSafe();
			}});
	}
	
	/**
	 * Synchronized on the presenter; refreshDevicesSafe takes the same lock again, which Java
	 * allows because the lock is reentrant.
	 */
	public synchronized void refreshDevices(){
		devices =queryDevices();
		view.showDeviceList(devices);
	}
	
	private synchronized void refreshDevicesSafe(){
		refreshDevices();
	}
	
	public ArrayList<DeviceInfo> getDevices(){
		return devices;
	}
	
	public DeviceInfo getCurrentDevice(){
		// With no non-disconnected device found, it falls back to the data model's default device.
		if(selectedDevice == null){
			return deviceModel.getDefaultDevice();
		}
		return selectedDevice;
	}
	
	//找不到符合条件的设备，状态为STATE_DISCON
	boolean connected = false;
	public boolean isConnected(){
		return connected;
	}
	
	private ArrayList<DeviceInfo> queryDevices(){
		// Returns null, not an empty list, when there are no rows; selectedDevice and connected
		// are reset either way.
		ArrayList<DeviceInfo> infoes = null;
		List<Device> devs = deviceDao.findAll();
		selectedDevice = null;
		connected = false;
		if (devs != null && !devs.isEmpty()) {
			DeviceInfo cur = DeviceManager.getCurrentDevice();
			infoes = new ArrayList<DeviceInfo>();
			DeviceInfo info = null;
			for (Device dev : devs) {
				// Serials are compared ignoring case. The matching row uses the live instance so
				// its connection state is current, and a row that fromDevice cannot convert is
				// skipped.
				if(cur != null && StringUtils.equalsIgnoreCase(dev.getSn(), cur.getSn())){
					infoes.add(cur);
				}else{
					info = DeviceManager.fromDevice(dev);
					if(info == null){
						logger.error("");
					}else{
						infoes.add(info);
					}
				}
			}
			
			// 取第一个非断开状态的设备
			for(DeviceInfo i : infoes){
				if(i.getConnectState() != 0){
					selectedDevice = i;
					connected = true;
					break;
				}				
			}
		} 
		return infoes;
	}
	
	public void removeDevice(int position){
		//unbind server & release se
		logger.debug("you del {} pos dev", position);
		// Position must index the list from the last refresh; the unbind itself runs
		// asynchronously.
		unbindDevice(devices.get(position));
	}

	public void connectDevice(final DeviceInfo device) {
		// Only a device in state 0 is connected; for any other state this method does nothing.
		if (device.getConnectState() == 0) {
			if (!BluetoothUtil.isBluetoothEnabled()){
				view.showConfirmDialog(new DialogCallback(){
					@Override
					public void onConfirm(DialogInterface dialog) {
						uiExecutor.execute(new Runnable(){
							@Override
							public void run() {
								selectedDevice = device;
								bizService.connectDevice(device);
							}}, 3000);
					}});
			}else {
				selectedDevice = device;
				bizService.connectDevice(device);
			}
		}
	}
	
	private void unbindDevice(final DeviceInfo device){		
		// The loading dialog is posted to the UI before the server call starts on the background
		// executor.
		uiExecutor.execute(new Runnable(){
			@Override
			public void run() {			
				view.showLoadingDialog(R.string.device_unbinding);
			}});
		
		backgroundExecutor.execute(new Runnable(){
			@Override
			public void run() {
				String result = null;
				try{
					result = deviceModel.unbindDevice(device);
				}catch(Throwable ex){
					logger.error("unBindDevBiz to ser exp!", ex);
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.dismissDialogs();
							view.showInfoDialog(R.string.no_networkremind);
						}});
					return;
				}
				
				if(StringUtils.equals(result, "0000")){
					logger.info("unBindDevBiz succ!");
					// On success the stored SE info for this MAC is removed, the device is
					// disconnected and removed, and the list is then rebuilt on the UI thread.
					SeInfoStore.getInstance().removeInfo(device.getMac());
					bizService.disconnectDevice(device);
					deviceModel.removeDevice(device);
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.dismissDialogs();
							refreshDevicesSafe();
						}});
					logger.info("unBindDevBiz ok, then refresh list!");
				}else if(StringUtils.equals(result, "0029")){
					logger.warn("unBindDevBiz token error!");
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.dismissDialogs();
							view.showInfoDialog(R.string.account_prompt_info19);
						}});
				}else if(StringUtils.equals(result, "0041")){
					logger.warn("unBindDevBiz error for ota failed!");
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.dismissDialogs();
							view.showInfoDialog(R.string.device_unbind_failure_for_ota_fail);
						}});
				}else{
					logger.error("unBindDevBiz res code error!");
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.dismissDialogs();
							view.showInfoDialog(R.string.no_networkremind);
						}});
				}
			}});
	}

}
