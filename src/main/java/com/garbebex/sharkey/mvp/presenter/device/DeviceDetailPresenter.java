/*
 * Drives the detail screen for the single device whose MAC is given through setDeviceMac.
 * loadDevice resolves that MAC to currentDevice, which openDetail, connectDevice and unbindDevice
 * all use. Connect and disconnect consult DeviceManager's global current device and state, so this
 * screen does not connect while a different device is active and disconnects only when the active
 * device is this one. Unbinding runs on backgroundExecutor and reports each outcome through
 * uiExecutor.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.mvp.biz.service.DeviceBiz;
import com.garbebex.sharkey.mvp.biz.impl.device.OtaUpdateModel;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.device.DeviceDetailView;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceDetailPresenter extends BasePresenter {

	private static final Logger logger = LoggerFactory.getLogger(DeviceDetailPresenter.class.getSimpleName());
	
	private DeviceDetailView view;
	private DeviceInfo currentDevice;
	private DeviceBiz deviceBiz;
	private DataModel dataModel = new DeviceManager();
	private OtaUpdateModel deviceAdapterBiz;
	/**
	 * Key for loadDevice, and compared with DeviceManager's current device to tell "this device"
	 * from "another device".
	 */
	private String deviceMac;
	
	public DeviceDetailPresenter(DeviceDetailView view, DeviceBiz deviceBiz){
		this.view = view;
		this.deviceBiz = deviceBiz;
		deviceAdapterBiz = new OtaUpdateModel();
	}
	public boolean isDeviceSupported(DeviceInfo device){
		return deviceAdapterBiz.isSupported(device);
	}
	
	public void checkNetwork() {
		//检测网络状态
		if(NetworkUtils.isNetworkAvailable()){
			view.onNetworkAvailable();
		}else{
			view.showMessage(R.string.all_network_is_not_available);
		}
	}
	
	public void openDetail() {
		view.showDeviceInfo(currentDevice.getName(), deviceMac);
	}
	
	public void connectDevice(){
		// 0 表示设备未连接
		if (currentDevice.getConnectState() == 0){
			// A non-disconnected global device with a different MAC blocks the connect and shows a
			// message.
			if(this.isOtherDeviceConnecting()){
				view.showMessage(R.string.otherdevice_connecting);
			}else if (!BluetoothUtil.isBluetoothEnabled()){
				view.showDialog(new DialogCallback(){
					@Override
					public void onConfirm(DialogInterface dialog) {
						// After the Bluetooth dialog is confirmed, the bind is queued with a delay
						// argument of 1000.
						uiExecutor.execute(new Runnable(){
							@Override
							public void run() {
								bindCurrentDevice();
							}}, 1000);
					}});
			}else {
				bindCurrentDevice();
			}
		}else {
			disconnectCurrent();
		}
	}
	
	private void bindCurrentDevice() {
		// Records the MAC in the data model before connecting.
		dataModel.setCurrentMac(currentDevice.getMac());
		deviceBiz.connectDevice(currentDevice);
	}
	
	private boolean isOtherDeviceConnecting(){
		boolean anotherConnecting = false;
		// Counts as "another device" only when the global state is non-zero and the global device
		// exists with a different MAC. State 0, a null device or the same MAC all give false.
		if(DeviceManager.getCurrentState() != 0){
			DeviceInfo device = DeviceManager.getCurrentDevice();
			if(device != null && !StringUtils.equals(deviceMac, device.getMac())){
				anotherConnecting = true;
			}
		}
		return anotherConnecting;
	}
	
	private void disconnectCurrent() {
		// Does nothing unless the global device is this MAC; it clears the global current device
		// before asking deviceBiz to disconnect.
		if(DeviceManager.getCurrentState() != 0){
			DeviceInfo device =  DeviceManager.getCurrentDevice();
			if(device != null && StringUtils.equals(deviceMac, device.getMac())){
				DeviceManager.clearCurrentDevice();
				deviceBiz.disconnectDevice();
			}
		}
	}
	
	public void refreshDevice() {
		view.refreshView();
	}
	
	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String mac){
		this.deviceMac = mac;
	}
	
	public void loadDevice(){
		currentDevice = deviceBiz.findDevice(deviceMac);
		if(currentDevice == null){
			view.showDeviceNotFound();
		}else {
			view.showDevice(currentDevice);
		}
	}
	
	public DeviceInfo getCurrentDevice() {
		return currentDevice;
	}

	public Bitmap getDeviceImage(DeviceInfo device){
		return deviceBiz.loadDeviceImage(device);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}
	
	public void unbindDevice(){
		backgroundExecutor.execute(new Runnable(){
			@Override
			public void run() {
				String result = "";
				try{
					// An exception skips the result codes and shows the network message; "0000"
					// means success, and "0029" and "0041" get distinct views.
					result = deviceBiz.unbindDevice(currentDevice);
				}catch(Throwable e){
					logger.error("unBindDevBiz to ser exp!", e);
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.hideProgress();
							view.showMessage(R.string.no_networkremind);
						}});
					return;
				}
				
				if(StringUtils.equals(result, "0000")){
					logger.info("unBindDevBiz succ!");
					// Disconnects only if this device is the global current one; the removal from
					// the data model always follows.
					disconnectCurrent();
					dataModel.removeDevice(currentDevice);
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.onUnbindSuccess();
						}});
					logger.info("unBindDevBiz ok, then to save to db!");
				}else if(StringUtils.equals(result, "0029")){
					logger.warn("unBindDevBiz token error!");
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.hideProgress();
							view.showTokenError();
						}});
				}else if(StringUtils.equals(result, "0041")){
					logger.warn("unBindDevBiz error for ota failed!");
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.hideProgress();
							view.showOtaFailed();
						}});
				}else{
					logger.error("unBindDevBiz res code error!");
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.hideProgress();
							view.showMessage(R.string.no_networkremind);
						}});
				}
			}});
	}
}
