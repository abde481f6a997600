/*
 * Runs a firmware upgrade over the device's upgrade characteristics. A prepare method loads the
 * image from a path with the V1 or V2 protocol and sets mode. After that, characteristic changes
 * and response packets are sent to the protocol matching DeviceType.current. Each protocol call
 * takes the current mode and returns the next one, which is stored back, and mode, data and
 * listener are shared across these calls. The listener is read from the store once at
 * construction.
 */
package cn.com.cylalix.slmlib;

import android.util.Log;

import cn.com.cylalix.slmlib.a.DeviceType;
import cn.com.cylalix.slmlib.b.UpgradeCharacteristics;
import cn.com.cylalix.slmlib.c.EntityStore;
import cn.com.cylalix.slmlib.c.UpgradeListener;
import cn.com.cylalix.slmlib.d.c.FirmwareSender;
import cn.com.cylalix.slmlib.d.c.UpgradeProtocolV1;
import cn.com.cylalix.slmlib.d.d.UpgradeProtocolV2;
import cn.com.cylalix.slmlib.entities.ServicePropEntity;

public class UpgradeManager {
	private static final String tag = "UpgradeManager";
	private static UpgradeManager instance = null;
	/**
	 * A state value handed to the protocol classes, which return the next value; the prepare
	 * methods set it to 1 or 2.
	 */
	private int mode = 2;
	private byte[] data = null;
	private EntityStore<UpgradeListener> store = new EntityStore<UpgradeListener>(UpgradeListener.class);
	private UpgradeListener listener = store.get();
	
	public static UpgradeManager getInstance() {
		if (instance == null) {
			instance = new UpgradeManager();
		}
		
		return instance;
	}
	
	public void addListener(UpgradeListener listener) {
		store.add(listener);
	}
	
	public void removeListener(UpgradeListener listener) {
		store.remove(listener);
	}
	
	public void prepareUpgrade(String path) {
		mode = 2;
		data = UpgradeProtocolV2.loadFirmware(path);

		UpgradeProtocolV2.prepare(data);
	}
	
	public void cancelUpgrade() {
		UpgradeProtocolV2.cancel(listener);
	}
	
	/**
	 * Loads the image with the V1 loader and hands all of it to FirmwareSender, leaving mode
	 * unchanged.
	 */
	public void startUpgrade(String path) {
		data = UpgradeProtocolV1.loadFirmware(path);

		FirmwareSender.send(data, listener);
	}
	
	public void prepareV1Upgrade(String path) {
		mode = 1;
		data = UpgradeProtocolV1.loadFirmware(path);
		
		UpgradeProtocolV1.prepare(data);
	}
	
	public void cancelV1Upgrade() {
		UpgradeProtocolV1.cancel(listener);
	}
	
	/**
	 * Returns at once when the session has no upgrade characteristic. Otherwise the entity is cast
	 * to UpgradeCharacteristics; the data UUID must match in exact case, the control UUID matches
	 * ignoring case, and any other UUID does nothing.
	 */
	public void onCharacteristicChanged(String uuid) {
		ServicePropEntity servicePropEntity = DeviceSession.getInstance().getUpgradeChara();
		if (servicePropEntity == null) {
			return;
		}

		switch (DeviceType.current) {
		case 1:
			if (uuid.equals(((UpgradeCharacteristics)servicePropEntity).getDataUuid())) {
				sendData();
			} else if (uuid.equalsIgnoreCase(((UpgradeCharacteristics)servicePropEntity).getControlUuid())) {
				sendControl();
			}
			break;
		case 2:
			if (uuid.equals(((UpgradeCharacteristics)servicePropEntity).getDataUuid())) {
				mode = UpgradeProtocolV2.sendData(mode, listener);
			} else if (uuid.equalsIgnoreCase(((UpgradeCharacteristics)servicePropEntity).getControlUuid())) {
				mode = UpgradeProtocolV2.sendControl(mode, listener);
			}
			break;
		default:
			break;
		}
	}
	
	public void sendControl() {
		Log.e("bluefinch", "sendControl");
		mode = UpgradeProtocolV1.sendControl(mode, data, listener);
	}
	
	public void sendData() {
		Log.e("bluefinch", "sendData");
		UpgradeProtocolV1.sendData(mode, listener);
	}
	
	/**
	 * Always returns true, whatever the device type or the response.
	 */
	public boolean sendPacket(byte[] cmd) {
		switch (DeviceType.current) {
		case 1:
			mode = UpgradeProtocolV1.handleResponse(mode, cmd, listener);
			break;
		case 2:
			mode = UpgradeProtocolV2.handleResponse(mode, cmd, listener);
			break;
		default:
			break;
		}
		
		return true;
	}
}
