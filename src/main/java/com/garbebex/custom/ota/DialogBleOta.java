/*
 * Drives a firmware update of a Bluetooth LE device through a GATT service whose characteristics
 * are addressed via SuotaUuids. Each public call writes a characteristic and then blocks the
 * caller until a callback in gattCallback reports the outcome or a timeout passes. Callbacks hand
 * results back through shared flags with the lock/condition pair, through a CountDownLatch, or
 * through three BlockingWaiter objects. Connect, disconnect and service discovery are posted to
 * the main looper; single patch writes run on cmdExecutor and the last chunk of an image on
 * dataExecutor. The characteristic methods need gatt set by connectDevice and services discovered
 * before they are called.
 */
package com.garbebex.custom.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ThreadPools;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.utils.OtaException;
import com.garbebex.sharkey.util.BlockingWaiter;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog平台蓝牙OTA业务类
 *
 */
public class DialogBleOta implements OtaOperations {

	/**
	 * Shifted left by 24 in getSpotaMemDev to form the high byte of the memory-device word.
	 */
	public static final int MEM_TYPE_BASE		= 0x13;
	/**
	 * Written as a UINT32 to the memory-device characteristic by sendEndSignal.
	 */
	public static final int END_SIGNAL			= 0xfe000000;
	/**
	 * Written as a UINT32 to the same memory-device characteristic by sendRebootSignal.
	 */
	public static final int REBOOT_SIGNAL		= 0xfd000000;
	public static final int FLAG_MASK			= 0x0f0;
	
	/**
	 * MTU大小
	 */
	public static final int PACKET_SIZE				= 20;

	private static final Logger LOG = LoggerFactory.getLogger(DialogBleOta.class
			.getSimpleName());

	/**
	 * One lock and one condition are shared by connect, discovery, notification enable, GPIO map,
	 * reboot and disconnect. The callbacks call signalAll, so any signal wakes whichever of these
	 * is waiting, and each caller reads its own flag afterwards to tell success from timeout.
	 */
	private final Lock lock = new ReentrantLock();
	private final Condition condition = lock.newCondition();

	private Context context;

	private BluetoothManager bluetoothManager;

	private BluetoothAdapter bluetoothAdapter;

	private BluetoothDevice device;

	private BluetoothGatt gatt;

	private String deviceMac;

	/**
	 * connected, servicesReady, notifyEnabled and gpioReady are set by callbacks and read after
	 * condition.await; each waiting method resets its flag in finally so the next call starts at
	 * false.
	 */
	private boolean connected = false;

	private boolean servicesReady = false;

	private boolean notifyEnabled = false;

	private boolean gpioReady = false;

	/**
	 * Each waiter pairs a write with its callback: setPatchLength with the patch-length write ack,
	 * writeAndWait with each patch-data ack, and sendImageData and sendEndSignal with a status
	 * notification of 2.
	 */
	private BlockingWaiter<Boolean> patchLengthWaiter = new BlockingWaiter<>("setPatchLength");

	private BlockingWaiter<Boolean> writeWaiter = new BlockingWaiter<>("writeBleSynch");

	private BlockingWaiter<Boolean> otaResWaiter = new BlockingWaiter<>("otaResSynch");

	private ExecutorService cmdExecutor;

	private ExecutorService dataExecutor;

	private Handler mainHandler;

	/**
	 * closeGatt is called both from caller threads and from the connection callback; holding this
	 * lock makes the null check and close one step, so a second call finds null and does nothing.
	 */
	private final Object gattLock = new Object();

	/**
	 * Serializes writeAndWait so only one patch-data write and its waiter are in flight at a time,
	 * even though the last chunk runs on dataExecutor.
	 */
	private final Object sendLock = new Object();

	/**
	 * Non-null only during setSpotaMemDev; the callbacks check for null so writes and
	 * notifications outside that call count nothing.
	 */
	private CountDownLatch ackLatch;

	/**
	 * Set by sendEndSignal and cleared by connectDevice; while true, closeGatt calls
	 * refreshGattCache on the handle before closing it.
	 */
	private boolean refreshOnClose = false;

    public String getDeviceMac() {
        return deviceMac;
    }

    /**
     * @param deviceMac        蓝牙设备Mac地址
     */
    public DialogBleOta(String deviceMac) throws OtaException {
        // The adapter is looked up before the blank-MAC check, so a blank address throws
        // OtaException before getRemoteDevice runs, and the two executors are created only for a
        // non-blank address. getRemoteDevice rejects a malformed address with
        // IllegalArgumentException.
        LOG.info("DialogBle init...");
        this.mainHandler = new Handler(Looper.getMainLooper());
		this.context = AppContext.getContext();
		this.deviceMac = deviceMac;
		this.bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(StringUtils.isBlank(deviceMac)){
			this.device = null;
			throw new OtaException("devMac is blank!");
		}
		this.device = bluetoothAdapter.getRemoteDevice(this.deviceMac);
		this.cmdExecutor = ThreadPools.createExecutor();
		this.dataExecutor = ThreadPools.createExecutor();
	}

	/**
	 * 写数据包并等待返回相应
	 *
	 * @param data 数据包
	 * @return true:成功写入
	 */
	private boolean writeAndWait(final byte[] data) {
		synchronized (sendLock){
			// Reset first so a true left by an earlier write ack cannot be read as this write's
			// result.
			writeWaiter.setResult(false);
			try{
				if(this.gatt == null){
					LOG.error("Gatt NULL cannot send!");
					return false;
				}
				// The write is issued on cmdExecutor while this thread waits; if
				// writeCharacteristic returns false only a log line follows, and the wait then
				// times out with the false stored above.
				cmdExecutor.submit(new Runnable() {
					@Override
					public void run() {
						if(writePacket(data) == false){
							LOG.error("sendCmd write operation was not initiated successfully!");
						}
					}
				});
				// Up to 1.5 s for onCharacteristicWrite on the patch-data characteristic to store
				// the outcome.
				writeWaiter.waitFor(1500);
				LOG.debug("sendCmd writeCharacteristic over");
				return writeWaiter.getResult();
			}finally {
				// Leaves false behind for the next caller on every return path.
				writeWaiter.setResult(false);
			}
		}
	}

	/**
	 * 分包写数据
	 *
	 * @param data 数据包
	 * @return true:成功写入
	 */
	private boolean sendChunked(final byte[] data) {
		// Starts true and turns false only when a synchronously written chunk fails.
		boolean result = true;
		LOG.debug("send cmd to ble dev:{}", ByteUtils.toHexString(data));
		// Example with PACKET_SIZE 20 and 45 bytes: i=0 sends bytes 0..19 and i=1 sends 20..39,
		// each through writeAndWait; at i=2 the end 60 is at least 45, so the 5-byte tail goes to
		// dataExecutor and the loop stops. With exactly 40 bytes the second chunk is already the
		// last; an empty array submits one empty chunk.
		for (int i = 0; ; i++) {
			final byte[] chunk = ArrayUtils.subarray(data, i * PACKET_SIZE,
					i * PACKET_SIZE + PACKET_SIZE);
			// The last chunk's write result is not part of the returned value; sendImageData waits
			// for a status notification instead.
			if (i * PACKET_SIZE + PACKET_SIZE >= data.length) {
				// 最后一包异步发送
				dataExecutor.submit(new Runnable() {
					@Override
					public void run() {
						writeAndWait(chunk);
					}
				});
				break;
			}
			// A failed or timed-out chunk stops the loop, and the tail is then never submitted.
			result = writeAndWait(chunk);
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * 向GATT服务器写数据
	 *
	 * @param data 数据包
	 * @return true:成功写入
	 */
	private boolean writePacket(byte[] data) {
		// Uses write-without-response; the return value only says whether the stack accepted the
		// request, and the completion still arrives in onCharacteristicWrite.
		BluetoothGattCharacteristic patchDataChar = gatt.getService(SuotaUuids.SPOTA_SERVICE_UUID)
				.getCharacteristic(SuotaUuids.SPOTA_PATCH_DATA_UUID);
		patchDataChar.setValue(data);
		patchDataChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		return gatt.writeCharacteristic(patchDataChar);
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	/**
	 * After closing, the field is null, so gatt-based calls need a new connectDevice first.
	 */
	private void closeGatt() {
		synchronized (gattLock){
			if (gatt != null) {
				if (refreshOnClose) {
					refreshGattCache(gatt);
				}
				gatt.close();
				gatt = null;
			}
		}
	}

	/**
	 * 开启服务发现
	 *
	 * @return true:成功
	 */
	private boolean discoverServices() {
		try {
			//wait at most 60sec for service discovery
			int timeout = 60;
			// The lock is held while posting; condition.await releases it, which lets
			// onServicesDiscovered or the failure path in the runnable take it in signalCondition
			// and wake this thread.
			lock.lock();
			servicesReady = false;
			// Posted at the front of the main queue. If discoverServices() refuses, the runnable
			// signals at once so the caller does not wait the full 60 s; if gatt is null nothing
			// signals and the wait runs to its timeout.
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LOG.debug("discoverServices start timeout:{}sec!", timeout);
					if(gatt == null){
						LOG.error("discoverServices start error for Gatt null!");
					}else {
						if (!gatt.discoverServices()) {
							LOG.error("discoverServices start error!");
							servicesReady = false;
							signalCondition(lock, condition);
						}else{
							LOG.debug("discoverServices start succ!");
						}
					}
				}
			});
			condition.await(timeout, TimeUnit.SECONDS);
			// True only if onServicesDiscovered reported GATT_SUCCESS before the wait ended; a
			// timeout returns false.
			return servicesReady;
		} catch (InterruptedException e) {
			LOG.error("discoverServices InterruptedException", e);
			return servicesReady;
		} finally {
			servicesReady = false;
			lock.unlock();
		}
	}

	@Override
	public boolean refreshGattServices(){
		boolean discoverSucc = false;
		// Up to three rounds. After a successful cache refresh, discovery runs once and the loop
		// stops. After a failed refresh, discovery still runs, and a successful discovery also
		// stops the loop.
		for(int i=3; i > 0; i--){
			// refreshGattCache also returns false for a null gatt, because the exception is
			// caught, so the loop falls through to discoverServices.
			if(refreshGattCache(gatt)){
				LOG.info("refresh gatt succ!");
				discoverSucc = discoverServices();
				break;
			}
			LOG.warn("refresh gatt fail!");
			discoverSucc = discoverServices();
			if (discoverSucc) {
				break;
			}
		}
		return discoverSucc;
	}

	@Override
	public boolean checkOtaSupport() {
		// The check needs a non-null gatt; besides every characteristic, the client-config
		// descriptor of the status characteristic must exist, and any one missing yields false.
		boolean bServiceFound = true;

		// 获取SPOTA服务下所有标识并做非空校验
		BluetoothGattService spotaService = gatt.getService(SuotaUuids.SPOTA_SERVICE_UUID);
		if (spotaService == null
				|| spotaService.getCharacteristic(SuotaUuids.SPOTA_MEM_DEV_UUID) == null
				|| spotaService.getCharacteristic(SuotaUuids.SPOTA_GPIO_MAP_UUID) == null
				|| spotaService.getCharacteristic(SuotaUuids.SPOTA_MEM_INFO_UUID) == null
				|| spotaService.getCharacteristic(SuotaUuids.SPOTA_PATCH_LEN_UUID) == null
				|| spotaService.getCharacteristic(SuotaUuids.SPOTA_PATCH_DATA_UUID) == null
				|| spotaService.getCharacteristic(SuotaUuids.SPOTA_SERV_STATUS_UUID) == null
				|| spotaService.getCharacteristic(SuotaUuids.SPOTA_SERV_STATUS_UUID)
				.getDescriptor(SuotaUuids.CLIENT_CONFIG_DESCRIPTOR_UUID) == null) {
			bServiceFound = false;
			LOG.error("checkOtaSupport--ERROR_SUOTA_NOT_FOUND");
		}

		return bServiceFound;
	}

	/**
	 * 开启通知
	 *
	 * @return true:成功
	 */
	@Override
	public boolean enableNotifications() {
		try {
			lock.lock();
			LOG.debug("enableNotifications...");
			// 轮询指定服务标识下所有特征标识
			for (BluetoothGattService s : gatt.getServices()) {
				LOG.debug("Found service: {}", s.getUuid().toString());
				for (final BluetoothGattCharacteristic c : s
						.getCharacteristics()) {
					LOG.debug("Found characteristic: {}", c.getUuid()
							.toString());
					// 判断是否有通知的特征标识
					if (c.getUuid().equals(SuotaUuids.SPOTA_SERV_STATUS_UUID)) {
						LOG.info("*** Found SUOTA service");
						// 设置通知特征
						if (!gatt.setCharacteristicNotification(c, true)) {
							LOG.error("setCharacteristicNotification false!!!");
							return false;
						}
						// 获取通知描述
						BluetoothGattDescriptor d = c
								.getDescriptor(SuotaUuids.CLIENT_CONFIG_DESCRIPTOR_UUID);
						// 启用通知
						if (!d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
							LOG.error("descriptor setValue false!!!");
							return false;
						}
						// 写入描述启动通知
						if (!gatt.writeDescriptor(d)) {
							LOG.error("writeDescriptor false!!!");
							return false;
						}
						LOG.info("writeDescriptor start!");
						// Woken by onDescriptorWrite; notifyEnabled is true only if that write
						// succeeded on the status characteristic's descriptor, and false on
						// timeout.
						condition.await(5, TimeUnit.SECONDS);
						return notifyEnabled;
					}
				}
			}
			return false;
		} catch (InterruptedException e) {
			LOG.error("enableNotificatons InterruptedException", e);
			return notifyEnabled;
		} finally {
			notifyEnabled = false;
			lock.unlock();
		}
	}

	/**
	 * 写入内存设备类型
	 *
	 * @return true:成功
	 */
	@Override
    public boolean setSpotaMemDev() {
		// Two counts are needed within 5 s: one from onCharacteristicWrite for the memory-device
		// characteristic and one from a status notification of 16. The latch exists before the
		// write, so neither callback can find it null; the writeCharacteristic return value is
		// ignored, and a refused write ends in a timeout.
		ackLatch = new CountDownLatch(2);
		// 获取通信状态特征
		BluetoothGattCharacteristic spotaCharacteristic = gatt.getService(SuotaUuids.SPOTA_SERVICE_UUID)
				.getCharacteristic(SuotaUuids.SPOTA_MEM_DEV_UUID);
		int memType = getSpotaMemDev();
		spotaCharacteristic.setValue(memType, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
		// 写入通信状态等待
		gatt.writeCharacteristic(spotaCharacteristic);
		LOG.debug("setSpotaMemDev: " + String.format("%#10x", memType));
		try {
			ackLatch.await(5, TimeUnit.SECONDS);
			if (ackLatch.getCount() <= 0) {
				return true;
			} else {
				LOG.error("setSpotaMemDev fail!");
				return false;
			}
		} catch (InterruptedException e) {
			LOG.error("setSpotaMemDev InterruptedException", e);
			return false;
		} finally {
			// Cleared so later memory-device writes, such as the end and reboot signals, and later
			// notifications do not count down a stale latch.
			ackLatch = null;
		}
	}

	/**
	 * 获取内存设备类型
	 *
	 * @return 内存设备类型
	 */
	private int getSpotaMemDev() {
		LOG.info("getSpotaMemDev...");
		// 确定内存类型
		int memTypeBase = MEM_TYPE_BASE;
		// 确定bank
		int imageBank = 0x00;
		LOG.debug("getSpotaMemDev memTypeBase:{}; imageBank:{}", memTypeBase,
				imageBank);
		// 构造状态命令
		int memType = (memTypeBase << 24) | imageBank;
		LOG.debug("getSpotaMemDev memType:{}", memType);
		// With base 0x13 and bank 0 the word is 0x13000000; setValue with FORMAT_UINT32 stores it
		// low byte first, giving the bytes 00 00 00 13.
		return memType;
	}

	/**
	 * 设置gpio映射
	 *
	 * @return true:成功
	 */
	@Override
    public boolean setSpotaGpioMap() {
		LOG.info("setSpotaGpioMap...");
		try {
			lock.lock();
			LOG.debug("setSpotaGpioMap MEMORY_TYPE_SPI");
			// Written as UINT32; onCharacteristicWrite for the GPIO characteristic sets gpioReady
			// from the status and signals the condition, and 3 s without that yields false.
			int gpioMap = getSpotaGpioMap();
			LOG.debug("setSpotaGpioMap: " + String.format("%#10x", gpioMap));
			// 获取GPIO映射特征
			BluetoothGattCharacteristic spotaCharacteristic = gatt
					.getService(SuotaUuids.SPOTA_SERVICE_UUID)
					.getCharacteristic(SuotaUuids.SPOTA_GPIO_MAP_UUID);
			spotaCharacteristic.setValue(gpioMap,
					BluetoothGattCharacteristic.FORMAT_UINT32, 0);
			// 写入GPIO映射等待
			gatt.writeCharacteristic(spotaCharacteristic);
			condition.await(3, TimeUnit.SECONDS);
			return gpioReady;
		} catch (InterruptedException e) {
			LOG.error("setSpotaGpioMap InterruptedException", e);
			return gpioReady;
		} finally {
			gpioReady = false;
			lock.unlock();
		}
	}

	/**
	 * 获取gpio映射
	 *
	 * @return gpio映射
	 */
	private int getSpotaGpioMap() {
		return 0x5060300;
	}

	/**
	 * 设置更新包长度
	 *
	 * @return true:成功
	 */
	@Override
    public boolean setPatchLength(int patchLen) {
		// Reset before writing so only the ack for this write can make the result true.
		patchLengthWaiter.setResult(false);
		try{
			LOG.info("setPatchLength: {}", patchLen);
			BluetoothGattCharacteristic spotaCharacteristic = gatt.getService(SuotaUuids.SPOTA_SERVICE_UUID)
					.getCharacteristic(SuotaUuids.SPOTA_PATCH_LEN_UUID);
			// FORMAT_UINT16 stores two bytes, low byte first: 240 becomes F0 00, so the length
			// must fit 0..65535.
			spotaCharacteristic.setValue(patchLen, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
			gatt.writeCharacteristic(spotaCharacteristic);
			// Up to 3 s for onCharacteristicWrite on the patch-length characteristic, which stores
			// GATT_SUCCESS as true.
			patchLengthWaiter.waitFor(3000);
			return patchLengthWaiter.getResult();
		}finally {
			patchLengthWaiter.setResult(false);
		}
	}

	/**
	 * 传送升级包
	 *
	 * @param imgData 升级包
	 * @return true:成功
	 */
	@Override
    public boolean sendImageData(byte[] imgData) {
		// Reset before sending so a status-2 notification from an earlier block or an earlier end
		// signal is not counted.
		otaResWaiter.setResult(false);
		try{
			// A failed chunk returns false at once; otherwise the method waits 1.5 s for a status
			// notification of 2, which onCharacteristicChanged turns into true.
			if(!sendChunked(imgData)){
				return false;
			}
			otaResWaiter.waitFor(1500);
			return otaResWaiter.getResult();
		}finally {
			otaResWaiter.setResult(false);
		}
	}

	/**
	 * 发送结束命令
	 *
	 * @return true:成功
	 */
	@Override
    public boolean sendEndSignal() {
		LOG.info("sendEndSignal...");
		otaResWaiter.setResult(false);
		try{
			// 写结束标记位
			BluetoothGattCharacteristic spotaCharacteristic = gatt
					.getService(SuotaUuids.SPOTA_SERVICE_UUID)
					.getCharacteristic(SuotaUuids.SPOTA_MEM_DEV_UUID);
			spotaCharacteristic.setValue(END_SIGNAL,
					BluetoothGattCharacteristic.FORMAT_UINT32, 0);
			// Same characteristic as setSpotaMemDev, but ackLatch is null here, so its write ack
			// changes nothing; success comes only from a status notification of 2 within 1.5 s.
			gatt.writeCharacteristic(spotaCharacteristic);
			otaResWaiter.waitFor(1500);
			return otaResWaiter.getResult();
		}finally {
			// Set even when no notification arrived, so the next closeGatt refreshes the cache.
			refreshOnClose = true;
			otaResWaiter.setResult(false);
		}
	}

	/**
	 * 发送重新启动命令
	 *
	 */
	@Override
	public boolean sendRebootSignal() {
		LOG.info("sendRebootSignal...");
		// 写重新启动标记位
		BluetoothGattCharacteristic spotaCharacteristic = gatt.getService(SuotaUuids.SPOTA_SERVICE_UUID)
				.getCharacteristic(SuotaUuids.SPOTA_MEM_DEV_UUID);
		spotaCharacteristic.setValue(REBOOT_SIGNAL,
				BluetoothGattCharacteristic.FORMAT_UINT32, 0);
		gatt.writeCharacteristic(spotaCharacteristic);

		// The reboot write's result is not checked. The 30 s wait ends on any signalAll on the
		// shared condition, such as the one onConnectionStateChange sends on disconnect, or by
		// timeout; closeGatt then runs and true is returned in every case, including interruption.
		lock.lock();
		try {
			condition.await(30, TimeUnit.SECONDS);
			closeGatt();
			return true;
		} catch (InterruptedException e) {
			LOG.error("sendRebootSignal InterruptedException", e);
			return true;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public boolean connectDevice() {
		try{
			int timeout = 60;
			lock.lock();
			LOG.info("connect dialog dev for ota, timeout:{}sec", timeout);
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// gatt takes the handle returned by connectGatt; onConnectionStateChange
					// stores its own argument again on success. autoConnect false asks for a
					// direct connection attempt.
					gatt = device.connectGatt(context, false,
							gattCallback);
				}
			});
			// connected is true only if the callback saw STATE_CONNECTED with GATT_SUCCESS; a
			// failure status closes gatt and signals early, so false comes back without the full
			// 60 s.
			condition.await(timeout, TimeUnit.SECONDS);
			return connected;
		}catch (InterruptedException e){
			LOG.error("connect InterruptedException", e);
			return connected;
		}finally {
			// Clearing refreshOnClose here means a cache refresh on close only follows
			// sendEndSignal within the same connection; clearing connected keeps a stale true from
			// answering a later call.
			refreshOnClose = false;
			connected = false;
			lock.unlock();
		}
	}

	@Override
	public boolean disconnectDevice() {
		try {
			lock.lock();
			if(gatt == null){
				return true;
			}
			// Asks the manager for the link state rather than trusting the flags.
			int connectStat = bluetoothManager.getConnectionState(device,
					BluetoothProfile.GATT);
			if (connectStat == BluetoothAdapter.STATE_CONNECTED
					|| connectStat == BluetoothAdapter.STATE_CONNECTING) {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						gatt.disconnect();
					}
				});
				// The callback's STATE_DISCONNECTED branch closes gatt and signals; 3 s bounds
				// that wait. closeGatt afterwards does nothing if the callback already closed the
				// handle.
				condition.await(3, TimeUnit.SECONDS);
			} else {
				// Nothing was disconnected here, so this 1 s wait only passes time unless another
				// callback signals.
				condition.await(1, TimeUnit.SECONDS);
			}
			closeGatt();
			return true;
		} catch (InterruptedException e) {
			LOG.error("connect InterruptedException", e);
			return false;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * A Condition may only be signalled while its lock is held; the callbacks run on a thread
	 * other than the waiting caller, which has released the lock inside await, so this acquisition
	 * does not wait on it.
	 */
	private void signalCondition(Lock lock, Condition condition) {
		lock.lock();
		try {
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}


	/**
	 * Turns each platform callback into the waiting mechanism of the method that issued the
	 * request, telling characteristics apart by UUID.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		/**
		 *	接收到状态设置
		 * @param gatt Gatt服务
		 * @param c 返回的特征标识
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic c) {
			LOG.debug("BluetoothGattCallback onCharacteristicChanged: {}",
					c.getUuid());
			super.onCharacteristicChanged(gatt, c);
			byte[] value = c.getValue();

			LOG.debug("BluetoothGattCallback onCharacteristicChanged get data: {}",
					ByteUtils.toHexString(value));

			// 获取返回状态值
			// 这里我们先按int读出来，然后再转成Hex就好了
			int status = c.getIntValue(
					BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			LOG.debug(String.format(
					"SPOTA_SERV_STATUS notification: %#04x",
					status));
			// Only the first byte is decoded. 16 counts down ackLatch during setSpotaMemDev; 2
			// completes otaResWaiter for sendImageData and sendEndSignal; other values are only
			// logged.
			if (status == 16) {
				// 唤醒setSpotaMemDev的等待
				if(ackLatch != null){
					ackLatch.countDown();
				}
			} else if (status == 2) {
				// 唤醒升级结果的等待
				otaResWaiter.setResult(true);
				otaResWaiter.signal();
			}

		}

		/**
		 * 读到状态设置
		 * @param gatt Gatt服务
		 * @param c 返回的特征标识
		 * @param status 错误状态
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic c, int status) {
			LOG.debug("BluetoothGattCallback onCharacteristicRead status:{}",
					status);
			super.onCharacteristicRead(gatt, c, status);
		}

		/**
		 * 获取到写成功状态设置
		 * @param gatt Gatt服务
		 * @param c 返回的特征标识
		 * @param status 错误状态
		 */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic c, int status) {

			LOG.debug("BluetoothGattCallback onCharacteristicWrite status:{}",
					status);
			super.onCharacteristicWrite(gatt, c, status);
			// Supplies one of setSpotaMemDev's two counts; the other comes from the status
			// notification.
			if (c.getUuid().equals(SuotaUuids.SPOTA_MEM_DEV_UUID)) {
				if(ackLatch != null){
					ackLatch.countDown();
				}
			} else if (c.getUuid().equals(SuotaUuids.SPOTA_GPIO_MAP_UUID)) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					gpioReady = true;
				} else {
					gpioReady = false;
				}
				signalCondition(lock, condition);
			} else if (c.getUuid().equals(SuotaUuids.SPOTA_PATCH_LEN_UUID)) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					patchLengthWaiter.setResult(true);
				} else {
					patchLengthWaiter.setResult(false);
				}
				patchLengthWaiter.signal();
			} else if (c.getUuid().equals(SuotaUuids.SPOTA_PATCH_DATA_UUID)) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					LOG.debug("onCharacteristicWrite, success");
					writeWaiter.setResult(true);
				} else {
					LOG.error("onCharacteristicWrite, failed!");
					writeWaiter.setResult(false);
				}
				writeWaiter.signal();
			}
		}

		/**
		 * 连接状态改变回调
		 * @param gatt Gatt服务
		 * @param status 错误状态
		 * @param newState 新连接状态
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// Reset on every state change, so only a successful STATE_CONNECTED leaves it true.
			connected = false;
			LOG.debug(
					"BluetoothGattCallback onConnectionStateChange status:{}; newState:{}",
					status, newState);
			// A failure status closes the handle and wakes the waiter, so connectDevice,
			// disconnectDevice or sendRebootSignal return before their timeout.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				LOG.error("onConnectionStateChange status not GATT_SUCCESS");
				closeGatt();
				signalCondition(lock, condition);
				return;
			}
			LOG.info("onConnectionStateChange status GATT_SUCCESS");
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				LOG.info("onConnectionStateChange newState STATE_CONNECTED");
				DialogBleOta.this.gatt = gatt;
				connected = true;
				signalCondition(lock, condition);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				LOG.info("onConnectionStateChange newState STATE_DISCONNECTED");
				closeGatt();
				signalCondition(lock, condition);
			} else {
				// Intermediate states close the handle but send no signal, so a waiting caller
				// runs to its timeout.
				closeGatt();
				LOG.error("status error: {}", status);
			}
		}

		/**
		 * 获取到描述读成功回调
		 * @param gatt Gatt服务
		 * @param d 返回的描述
		 * @param status 错误状态
		 */
		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor d, int status) {
			LOG.debug("BluetoothGattCallback onDescriptorRead status:{}",
					status);
			super.onDescriptorRead(gatt, d, status);
		}

		/**
		 * 获取到描述写成功状态设置
		 * @param gatt Gatt服务
		 * @param d 返回的描述
		 * @param status 错误状态
		 */
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor d, int status) {
			super.onDescriptorWrite(gatt, d, status);
			LOG.debug("BluetoothGattCallback onDescriptorWrite status:{}",
					status);
			// Any failed descriptor write clears notifyEnabled; success counts only for the status
			// characteristic's descriptor. The condition is signalled either way.
			if (status != BluetoothGatt.GATT_SUCCESS){
				notifyEnabled = false;
			} else if (d.getCharacteristic().getUuid()
					.equals(SuotaUuids.SPOTA_SERV_STATUS_UUID)) {
				notifyEnabled = true;
			}
			signalCondition(lock, condition);
		}

		/**
		 * 获取远端信号返回
		 * @param gatt Gatt服务
		 * @param rssi 返回的信号
		 * @param status 错误状态
		 */
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			LOG.debug("BluetoothGattCallback onReadRemoteRssi status:{}",
					status);
			super.onReadRemoteRssi(gatt, rssi, status);
		}

		/**
		 * 加强写成功回调
		 * @param gatt Gatt服务
		 * @param status 错误状态
		 */
		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			LOG.debug(
					"BluetoothGattCallback onReliableWriteCompleted status:{}",
					status);
			super.onReliableWriteCompleted(gatt, status);
		}

		/**
		 * 服务发现回调
		 * @param gatt Gatt服务
		 * @param status 错误状态
		 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			LOG.debug("BluetoothGattCallback onServicesDiscovered status:{}",
					status);
			if (status != BluetoothGatt.GATT_SUCCESS) {
				LOG.warn("onServicesDiscovered not GATT_SUCCESS!");
				servicesReady = false;
			} else {
				LOG.info("onServicesDiscovered GATT_SUCCESS!");
				// Stores the callback's handle as the current gatt before waking discoverServices.
				DialogBleOta.this.gatt = gatt;
				servicesReady = true;
			}
			signalCondition(lock, condition);
		}

	};

	/**
	 *	刷新GattServer缓存
	 * @param gatt Server对象
	 * @return true:刷新成功
	 */
	private boolean refreshGattCache(BluetoothGatt gatt) {
		try {
			LOG.debug("refresh device cache");
			BluetoothGatt targetGatt = gatt;
			// refresh is a hidden BluetoothGatt method reached by reflection; getMethod throws
			// NoSuchMethodException when it is absent, and that, a null gatt or an invocation
			// error all end in the catch and give false.
			Method refreshMethod = targetGatt.getClass().getMethod(
					"refresh", new Class[0]);
			if (refreshMethod != null) {
				boolean refreshed = ((Boolean) refreshMethod.invoke(
						targetGatt, new Object[0])).booleanValue();
				if (!refreshed) {
					LOG.debug("refresh failed");
				}
				return refreshed;
			}
		} catch (Exception e) {
			LOG.error("An exception occurred while refreshing device cache");
		}
		return false;
	}

	private void runOnMainThread(Runnable runnable){
		// postAtFrontOfQueue returns false when the main looper is exiting; the runnable then runs
		// on cmdExecutor instead, off the main thread.
		if(mainHandler.postAtFrontOfQueue(runnable) == false){
			LOG.warn("exec at main thread fail!");
			cmdExecutor.submit(runnable);
		}
	}
}
