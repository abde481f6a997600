package com.garbebex.sharkey;

import com.garbebex.base.task.impl.DelayedTask;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.cmd.handle.BleHandle;

import java.util.concurrent.Callable;

/**
 * Sharkey连接管理的适配器. 只在需要特定连接管理策略的app中才初始化并设置本类对象.
 * @see com.garbebex.sharkey.a.SharkeyConnManager#setAdapter(DevConnAdapter)
 *
 */
public interface DevConnAdapter {

	/**
	 * connect
	 * @param ble BleDev
	 * @return boolean
	 */
	boolean connect(DeviceInfo ble);

	/**
	 * 连接设备并完成带参数biz动作
	 * @param dev DeviceInfo
	 * @param biz Callable<Boolean>
	 * @return boolean
	 */
	boolean connectWithBiz(DeviceInfo dev, Callable<Boolean> biz);

    /**
     * 执行带业务
     * @param task DelayedTask
     * @return boolean
     * @throws Exception .
     */
	boolean execBiz(DelayedTask task) throws Exception;

    /**
     * toFastMode
     * @param finalFlag boolean
     * @return boolean
     */
	boolean toFastMode(boolean finalFlag);

	/**
	 * disconnect
	 */
	void disconnect();

    /**
     * disconnect
     * @param dev DeviceInfo
     * @return boolean
     */
	boolean disconnectDevice(DeviceInfo dev);

	/**
	 * get connect seatus
	 * @return int
	 */
	int getConnStatus();

    /**
     * get actual bleHandle
     * @return BleHandle
     */
	BleHandle getBleHandle();

	/**
	 * 获取当前device
	 * @return BleDev
	 */
	DeviceInfo getDevice();
}
