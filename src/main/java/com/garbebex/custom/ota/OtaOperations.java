/*
 * Each step of a BLE firmware update reports success as a boolean, so a caller can stop the
 * sequence at the first step that fails.
 */
package com.garbebex.custom.ota;

/**
 * 蓝牙OTA的各步操作：连接、刷新服务、检查OTA服务、打开通知、设置存储与GPIO、
 * 写补丁长度与数据、结束与重启、断开；每步返回是否成功
 *
 */
public interface OtaOperations {

	boolean connectDevice();

	boolean refreshGattServices();

	boolean checkOtaSupport();

	boolean enableNotifications();

	boolean setSpotaMemDev();

	boolean setSpotaGpioMap();

	boolean setPatchLength(int patchLen);

	boolean sendImageData(byte[] imgData);

	boolean sendEndSignal();

	boolean sendRebootSignal();

	boolean disconnectDevice();
}
