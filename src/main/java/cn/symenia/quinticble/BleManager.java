/*
 * Finds and connects a BLE device that advertises the target service UUID or carries a fixed name,
 * then guards the link with timers. A scan starts through startScan (collect matches, connect to
 * the strongest when connectTimeout fires), startScanWithFilter (hand matches to a ScanFilter) or
 * connect (wait for one exact address), and scanStartTime blocks a second scan until stopScanning
 * clears it. ConnectCallback receives the connection events, sets, starts or cancels activityTimer
 * and forwards data to the current BleCallback. Later failures reach that callback as codes 4 to
 * 8, and connect reports its code 3 there too; the constructor, the other scan starters and send
 * throw instead.
 */
package cn.symenia.quinticble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

class BleManager {
    /**
     * BLE设备扫描数据解析
     * @param scanRecord 广播数据
     * @return 返回ble设备广播包全部uuid
     */
    public static List<UUID> parseUuids(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        int index = 0;
        // Each field is a length byte, a type byte and length minus one data bytes; the loop
        // continues only while at least three bytes remain.
        while (index < scanRecord.length - 2) {
            int fieldLength = scanRecord[index++] & 0xFF;

            // A zero length ends parsing, which also stops at any zero bytes that fill the rest of
            // the record.
            if (fieldLength == 0) {
                break;
            }

            // fieldEnd points just past this field; a field that claims more bytes than the array
            // holds stops parsing rather than reading past the end.
            int fieldEnd = index + fieldLength;
            if (fieldEnd > scanRecord.length) {
                // 数据不完整，停止解析
                break;
            }

            byte fieldNameByte = scanRecord[index++];
            switch (fieldNameByte) {
                case 0x02:
                case 0x03:
                { // Incomplete or complete list of 16-bit UUIDs (0x02)
                    // Example: bytes 03 03 0D 18 give fieldLength 3, fieldEnd 4 and type 0x03; one
                    // pass reads 0x0D + 0x18 * 256 = 0x180D, giving
                    // 0000180d-0000-1000-8000-00805f9b34fb, then bytesRemaining drops to 1 and the
                    // loop ends.
                    int bytesRemaining = fieldLength;
                    while (bytesRemaining > 1) {
                        int uuid16 = scanRecord[index++] & 0xFF;
                        // Each 16-bit UUID is two little-endian bytes placed into the Bluetooth
                        // base UUID pattern.
                        UUID uuid = UUID.fromString(String.format(
                                "%08x-0000-1000-8000-00805f9b34fb", uuid16 + (scanRecord[index++] & 0xFF) * 256));
                        uuids.add(uuid);
                        bytesRemaining -= 2;
                    }
                    break;
                }
                case 0x06:
                case 0x07:
                { // Incomplete or complete list of 128-bit UUIDs (0x06)
                    int bytesRemaining = fieldLength;
                    // A field of length 17 gives one pass: the first 8 bytes, read little-endian,
                    // become the UUID's low half and the next 8 its high half, because the UUID
                    // constructor takes the high bits first.
                    while (bytesRemaining >= 16) {
                        try {
                            // index++ here plus the += 15 in finally advance index by exactly 16
                            // per UUID, whether or not the read succeeds.
                            ByteBuffer buf = ByteBuffer.wrap(scanRecord, index++, 16).order(ByteOrder.LITTLE_ENDIAN);
                            long mostSigBits = buf.getLong();
                            long leastSigBits = buf.getLong();
                            UUID uuid = new UUID(leastSigBits, mostSigBits);
                            uuids.add(uuid);
                        }
                        catch (IndexOutOfBoundsException e) {
                            // 数据不完整，跳过
                        }
                        finally {
                            index += 15;
                            bytesRemaining -= 16;
                        }
                    }
                    break;
                }
                default:
                    // Unknown field types are skipped; the assignment below realigns index on the
                    // next field in every case anyway.
                    index += fieldLength - 1;
                    break;
            }
            // Jumping to fieldEnd keeps the walk aligned even when a list's data length is not a
            // multiple of the UUID size.
            index = fieldEnd;
        }
        return uuids;
    }

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Passed to connectGatt as the GATT callback; stop, send and connect also close or query it.
     */
    BleConnection connection;
    /**
     * Fires if a scan runs too long, stopping the scan and reporting code 4.
     */
    BleTimer scanTimeout;
    /**
     * Started by the first recognized device in startScan mode; when it fires, scanning stops and
     * the strongest collected device is connected.
     */
    private BleTimer connectTimeout;
    /**
     * Link watchdog whose timeout switches between 30000, 5000 and 20000 by stage; firing closes
     * the connection and reports code 6 or 8.
     */
    private BleTimer activityTimer;
    private ScanCallback scanCallback;
    /**
     * Compared case-insensitively with the string form of every advertised UUID.
     */
    private String targetUuid;
    /**
     * Current listener, replaced by startScan and connect and cleared by disconnect; every use of
     * this field checks for null first.
     */
    private BleCallback callback;
    private boolean scanning;
    /**
     * Non-null while a scan runs; each scan starter rejects a new scan with code 3 until
     * stopScanning clears it.
     */
    private Date scanStartTime;
    /**
     * False from onConnecting until the first read response; on an activity timeout it picks code
     * 8 over code 6.
     */
    private boolean activeLink;
    private int retryCount;
    /**
     * Keyed by RSSI, so pollLastEntry returns the device with the highest RSSI; a device reporting
     * the same RSSI as an earlier one replaces it.
     */
    ConcurrentSkipListMap<Integer, BluetoothDevice> foundDevices;
    ConnectCallback gattCallback;

    /**
     * BLE设备扫描数据回调
     */
    class ScanCallback implements BluetoothAdapter.LeScanCallback {
        /**
         * Gives the posted Runnable below access to the enclosing manager's context, connection
         * and gattCallback.
         */
        final BleManager outer() {
            return BleManager.this;
        }

        private String targetAddress;
        private ScanFilter filter;

        /**
         * Called from stopScanning; does nothing in address or collect mode.
         */
        public final void cancelFilter() {
            if (filter != null) {
                filter.cancel();
            }
        }
        public final void setTargetAddress(String address) {
            targetAddress = address;
            filter = null;
        }
        public final void setFilter(ScanFilter filter) {
            this.filter = filter;
            targetAddress = null;
        }

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            final ScanCallback scanner = this;
            // 如果有设置过滤器，则用过滤器处理
            if (filter != null) {
                // In filter mode every advertisement, matching or not, cancels the scan timeout,
                // so from then on the scan runs until stopped elsewhere.
                scanTimeout.cancel();
                boolean targetFound = false;
                List<UUID> uuids = BleManager.parseUuids(scanRecord);
                for (UUID uuid: uuids) {
                    if (targetUuid.toLowerCase().equals(uuid.toString().toLowerCase())) {
                        targetFound = true;
                        break;
                    }
                }
                // A device matches by advertising targetUuid or, failing that, by having exactly
                // the fixed name.
                if (targetFound || "Quintic BLE".equals(device.getName())) {
                    // The result carries the device address, RSSI and raw advertising bytes to the
                    // filter.
                    ScanResult result = new ScanResult();
                    result.setAddress(device.getAddress());
                    result.setRssi(rssi);
                    result.setData(scanRecord);

                    filter.onResult(result);
                }
            } else {
                // 没有过滤器的解析方式
                // 如果有指定目标地址，则匹配地址
                if (targetAddress == null) {
                    // 只有发现目标UUID或设备名称匹配的才加到发现列表
                    boolean targetFound = false;
                    List<UUID> uuids = BleManager.parseUuids(scanRecord);
                    for (UUID uuid: uuids) {
                        if (targetUuid.toLowerCase().equals(uuid.toString().toLowerCase())) {
                            targetFound = true;
                            break;
                        }
                    }
                    // 目标UUID没有匹配，并且设备名称不匹配，则忽略
                    boolean recognized = targetFound;
                    if (!recognized) {
                        // UUID不匹配时，按设备名称识别
                        recognized = "Quintic BLE".equals(device.getName());
                    }
                    if (recognized) {
                        // Locking on the class object makes the empty check and the put one step,
                        // so results arriving together start connectTimeout only once, for the
                        // first recognized device.
                        synchronized(ScanCallback.class) {
                            if (foundDevices.size() == 0) {
                                connectTimeout.start();
                            }
                            foundDevices.put(rssi, device);
                        }

                    }
                } else {
                    // 精确搜索地址
                    if (targetAddress.equals(device.getAddress())) {
                        // 找到目标地址，马上停止扫描
                        scanTimeout.cancel();
                        stopScanning();

                        // onConnecting and connectGatt run on the main thread through a Handler
                        // bound to the main looper, not on the scan callback's thread.
                        Handler mainHandler = new Handler(context.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // onConnecting arms the 30000 watchdog before the connection
                                // attempt, so a connect that never completes ends with code 6.
                                scanner.outer().gattCallback.onConnecting();

                                device.connectGatt(
                                        scanner.outer().context,
                                        false,
                                        scanner.outer().connection);
                            }
                        });

                    }
                }
            }
        }
    }
    /**
     * Turns connection events into timer changes and listener calls: onConnecting arms 30000,
     * onConnected and each read response set 5000, and the other events start the timer again with
     * whatever timeout was last set.
     */
    final class ConnectCallback extends GattCallbackAdapter {
        /**
         * True from onConnecting until onDeviceFound; decides whether a disconnect reports code 7.
         */
        private boolean paused;

        public final void onConnecting() {
            // 以开始连接的时间开始计算拆线时间
            paused = true;
            activeLink = false;
            activityTimer.setTimeout(30000);
            activityTimer.start();
        }

        @Override
        public final void onConnected() {
            super.onConnected();

            // 连接成功，重置重试次数
            retryCount = 0;
            // 从这里开始计算拆线时间
            activityTimer.setTimeout(5000);
            activityTimer.start();
        }

        /**
         * 发生错误时取消活动定时器
         */
        @Override
        public final void onError(BleException exception) {
            super.onError(exception);

            activityTimer.cancel();
            // 记录连接重试次数
            retryCount++;
        }

        /**
         * 服务发现后重新开始活动定时器
         */
        @Override
        public final void onServicesDiscovered() {
            super.onServicesDiscovered();
            activityTimer.start();
        }

        /**
         * 未找到必须的服务，停止所有工作
         */
        @Override
        public final void onServiceNotFound() {
            super.onServiceNotFound();

            retryCount++;
            activityTimer.cancel();
            // stop() also cancels the scan and connect timers and closes the connection before the
            // listener hears code 5.
            stop();

            // 未找到服务，报错停止
            if (callback != null) {
                callback.onError(new BleException(5, "设备未找到指定的服务"));
            }
        }

        /**
         * 发现指定的服务，重新开始活动定时器
         */
        @Override
        public final void onDeviceFound(final BluetoothDevice device) {
            super.onDeviceFound(device);
            // 停止暂停状态
            paused = false;

            // 重新开始拆线定时器
            activityTimer.start();

            // 通知回调
            if (callback != null)
            {
                callback.onDeviceFound(device);
            }
        }

        /**
         * 回包触发的时候计时器刷新成5秒
         */
        @Override
        public final void onCharacteristicRead(byte[] buffer)
        {
            super.onCharacteristicRead(buffer);

            // 已经正常通讯了，就意味着服务能用
            activeLink = true;
            activityTimer.setTimeout(5000);
            activityTimer.start();

            // 设备勾包回来，直接处理回包
            if (callback != null) {
                callback.onResponse(buffer);
            }
        }

        @Override
        public final void onCharacteristicChanged(byte[]buffer){
            super.onCharacteristicChanged(buffer);

            // No timeout is set here, so the timer keeps the last value: 30000 before any
            // response, 5000 after one, or 20000 after disconnect().
            activityTimer.start();

            if (callback != null) {
                callback.onNotification(buffer);
            }
        }

        @Override
        public final void onDisconnected() {
            super.onDisconnected();
            // 断开连接，取消活动定时器
            activityTimer.cancel();
            // paused still true means the link dropped before onDeviceFound, reported as code 7.
            if (paused) {
                // 没有发现目标，连接超时
                if (callback != null) {
                    callback.onError(new BleException(7, "设备暂时无法连接"));
                }
            }
            else {
                // 已经发现目标
                if (callback != null) {
                    BleCallback current = callback;
                }
            }
        }
    }

    /**
     * Throws code 1 without the BLE system feature and code 2 when there is no adapter or it is
     * off; secretKey and activateKey only pass through to BleConnection.
     */
    public BleManager(Context context, String targetUuid, String secretKey, String activateKey)
        throws BleException {
        // 检测ble能力
        if (!context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new BleException(1, "设备不支持ble");
        }

        // 初始化设备
        BluetoothManager bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            throw new BleException(2, "设备未打开蓝牙");
        }

        // 初始化扫描和连接
        this.context = context;
        this.targetUuid = targetUuid;
        this.scanCallback = new ScanCallback();
        // self lets the anonymous listener call stopScanning on this manager.
        final BleManager self = this;
        this.scanTimeout = new BleTimer(10000, new BleTimer.TimeoutListener(){
            @Override
            public void onTimeout() {
                self.stopScanning();
                if (callback != null) {
                    callback.onError(new BleException(4, "扫描超时"));
                }
            }});

        // 发现第一个设备3秒后停止扫描，连接信号最强的设备
        this.connectTimeout = new BleTimer(3000, new BleTimer.TimeoutListener(){
            @Override
            public void onTimeout() {
                scanTimeout.cancel();
                stopScanning();

                // Connecting is posted to the main thread, as in the exact-address path of
                // onLeScan.
                Handler mainHandler = new Handler(context.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        gattCallback.onConnecting();

                        // The highest RSSI key wins: entries at -80 and -55 give the -55 device;
                        // clear() then drops the rest so the next startScan begins empty.
                        Map.Entry<Integer, BluetoothDevice> pair = foundDevices.pollLastEntry();
                        pair.getValue().connectGatt(
                                context,
                                false,
                                connection);

                        foundDevices.clear();
                    }
                });
            }});

        this.activityTimer = new BleTimer(30000, new BleTimer.TimeoutListener(){
            @Override
                    public void onTimeout() {
                // The connection is closed even when no listener remains, so after disconnect()
                // clears the callback the timeout ends the link without reporting an error or
                // counting a retry.
                connection.close();
                if (callback != null) {
                        retryCount++;
                        if (activeLink) {
                            callback.onError(new BleException(8, "活动连接超时"));
                        }
                        else {
                            callback.onError(new BleException(6, "连接设备超时"));
                        }
                    }
                }});

        // 连接相关对象
        this.foundDevices = new ConcurrentSkipListMap<>();
        // gattCallback has to exist before BleConnection is built, since it is passed into it.
        this.gattCallback = new ConnectCallback();
        this.connection = new BleConnection(
                context,
                targetUuid,
                secretKey,
                activateKey,
                this.gattCallback);
    }

    /**
     * 停止所有ble相关工作，包括扫描、连接
     */
    public final void stop() {
        if (scanning) {
            stopScanning();
        }
        scanTimeout.cancel();
        connectTimeout.cancel();
        activityTimer.cancel();
        connection.close();
    }

    /**
     * stop() cancels every timer and closes the current connection, so starting any scan drops an
     * existing link.
     */
    private void startScanning() {
        // 取消上次的扫描，并设置新的扫描启动时间
        if (scanning) {
            stopScanning();
        }

        // 停止之前的所有工作
        stop();

        scanning = true;
        scanStartTime = new Date();
        // The scan timeout starts together with the LE scan.
        bluetoothAdapter.startLeScan(scanCallback);
        scanTimeout.start();
    }

    /**
     * Clearing scanStartTime here is what lets the next scan start.
     */
    final void stopScanning() {
        scanning = false;
        scanStartTime = null;
        scanCallback.cancelFilter();
        bluetoothAdapter.stopLeScan(scanCallback);
    }

    /**
     * 20秒后由活动定时器断开连接，并清除回调
     */
    public final void disconnect() {
        // The link stays up for 20000, then the activity timeout closes it; a read response
        // arriving meanwhile sets the timeout back to 5000.
        activityTimer.setTimeout(20000);
        activityTimer.start();
        callback = null;
    }

    /**
     * 使用过滤器扫描，扫描结果交给过滤器处理
     * @param filter 过滤条件
     */
    public final void startScanWithFilter(ScanFilter filter) throws BleException {
        if (scanStartTime != null) {
            throw new BleException(3, "上一次扫描未结束，不能启动新的扫描");
        }

        // The listener is left unchanged, so errors such as a scan timeout reach whichever
        // callback was set earlier.
        scanCallback.setFilter(filter);
        startScanning();
    }

    /**
     * 开启扫描，发现第一个设备3秒后停止扫描并连接信号最强的设备
     * @param bleCallback 回调
     */
    public final void startScan(BleCallback bleCallback) throws BleException {
        if (scanStartTime != null) {
            throw new BleException(3, "上一次扫描未结束，不能启动新的扫描");
        }

        // A null address selects collect mode; emptying foundDevices lets the first recognized
        // device start connectTimeout.
        scanCallback.setTargetAddress(null);
        foundDevices.clear();

        callback = bleCallback;
        startScanning();
    }

    /**
     * 启动精确连接，如果已经连接了设备，直接连接当前设备，否则等扫描指定地址后再连
     * @param address 设备地址
     * @param bleCallback 回调
     */
    public final void connect(String address, BleCallback bleCallback) {
        // The listener is replaced before any check, so even a rejected connect swaps it;
        // bleCallback must be non-null when code 3 is reported, since the catch calls it directly.
        callback = bleCallback;
        // Already linked to the same address: no scan, the timer is started again and
        // onDeviceFound is reported at once.
        if (connection.isConnected() && connection.getDevice().getAddress().equals(address)) {
            activityTimer.start();
            if (callback != null) {
                callback.onDeviceFound(connection.getDevice());
            }
        } else {
            try {
                if (scanStartTime != null) {
                    throw new BleException(3, "上一次扫描未结束，不能启动新的扫描");
                }

                scanCallback.setTargetAddress(address);
                callback = bleCallback;
                startScanning();
            }
            catch (BleException e) {
                bleCallback.onError(e);
            }
        }
    }

    /**
     * Writes only while connected; otherwise throws code 0.
     */
    public final void send(BleCommand command) throws BleException {
        if (connection.isConnected()) {
            connection.write(command);
        } else {
            throw new BleException(0, "未连接设备");
        }
    }
}
