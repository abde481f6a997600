/*
 * A bound Android service that owns one BLE GATT connection and exposes it as a UART. Writes go to
 * the RX characteristic and notifications arrive from the TX characteristic through gattCallback.
 * Clients bind through LocalBinder, call initialize(), set a UartEventListener and then call
 * connect(address). Progress comes back two ways: local broadcasts for the GATT-connected and
 * unsupported-device events, and direct listener calls for received data, finished service
 * discovery and disconnection. The GATT handle and device address form the state that connect(),
 * close() and the write helpers check.
 */
package cn.evmelio.connectfactory;

import android.app.Service;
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
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class UartService extends Service {
    private static final String TAG = UartService.class.getSimpleName();
    public static final String ACTION_GATT_CONNECTED = "cn.evmelio.t8x.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "cn.evmelio.t8x.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "cn.evmelio.t8x.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "cn.evmelio.t8x.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "cn.evmelio.t8x.EXTRA_DATA";
    public static final String DEVICE_DOES_NOT_SUPPORT_UART = "cn.evmelio.t8x.DEVICE_DOES_NOT_SUPPORT_UART";
    
    /**
     * Writes go to RX_CHARACTERISTIC_UUID and notifications come from TX_CHARACTERISTIC_UUID, both
     * under UART_SERVICE_UUID; a write to the client config descriptor switches those
     * notifications on.
     */
    public static final UUID TX_POWER_SERVICE_UUID = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_POWER_LEVEL_UUID = UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID UART_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID RX_CHARACTERISTIC_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID TX_CHARACTERISTIC_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private String deviceAddress;
    private BluetoothGatt bluetoothGatt;
    /**
     * Holds BluetoothProfile state values; the initial 0 equals STATE_DISCONNECTED.
     */
    private int connectionState = 0;
    /**
     * Must be set before GATT callbacks arrive, because they call it without a null check.
     */
    private UartEventListener eventListener;
    private final IBinder binder = new LocalBinder();

    /**
     * Only the field changes; the service argument is not read.
     */
    void setConnectionState(UartService service, int connectionState)
    {
    	this.connectionState = connectionState;
    }

    private void broadcastUpdate(String action)
    {
        Intent intent = new Intent(action);
        // Local broadcasts stay inside this app's process, where TLinkConnectFactory's
        // statusReceiver picks them up.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Received data skips broadcasts: the characteristic's current value goes straight to the
     * listener on the GATT callback thread.
     */
    private void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic)
    {
    	byte[] packet = characteristic.getValue();
    	eventListener.onReceive(packet);
    }
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
	    	// Each notification from the TX characteristic lands here.
	    	broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,int status)
        {
            // A failed read is dropped without any listener call.
            if (status == BluetoothGatt.GATT_SUCCESS)
            	broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }
        
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            // On connect, the state and the broadcast go out before service discovery starts; the
            // listener's onConnected comes only after onServicesDiscovered succeeds.
            if (newState == BluetoothProfile.STATE_CONNECTED)
            {
        	setConnectionState(UartService.this, BluetoothProfile.STATE_CONNECTED);
            UartService.this.broadcastUpdate(ACTION_GATT_CONNECTED);
            Log.i(TAG, "Connected to GATT server.");

            if(bluetoothGatt == null)
            	Log.i(TAG, "Attempting to start service discovery: BluetoothGatt = null");
            else
            	Log.i(TAG, "Attempting to start service discovery: " + bluetoothGatt.discoverServices());
            } 
            else if (newState == BluetoothProfile.STATE_DISCONNECTED)
            {
            	// Disconnection reaches the listener directly, not as a broadcast; closing the
            	// GATT handle is left to the listener.
            	setConnectionState(UartService.this, BluetoothProfile.STATE_DISCONNECTED);
                Log.i(TAG, "Disconnected from GATT server.");
                eventListener.onDisconnected();
            }
        }
        
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			// A failed discovery is only logged, so no onConnected call is made.
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				Log.w(TAG, "mBluetoothGatt = " + bluetoothGatt);
				eventListener.onConnected();
			}
			else
			{
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}
    };
    
    /**
     * Binder for callers in the same process; getService() hands back this service instance.
     */
    public class LocalBinder extends Binder
    {
    	UartService getService()
    	{
    		return UartService.this;
        }
    }

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// Releases the GATT handle once the last client unbinds.
		close();
		return super.onUnbind(intent);
	}
	
	private void logError(String msg)
	{
		Log.e(TAG, msg);
	}
	
	/**
	 * Clears the address as well, so the next connect() builds a new GATT instead of reusing one.
	 */
	public void close()
	{
		if (bluetoothGatt != null)
		{
			deviceAddress = null;
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}
	
	/**
	 * Returns whether a connection attempt started, not whether it finished; the outcome arrives
	 * later through gattCallback.
	 */
	public boolean connect(final String address)
	{
		if (bluetoothAdapter == null || address == null)
		{
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Same address with a live handle: reconnect in place and run service discovery again.
		if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null)
		{
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect())
			{
				connectionState = BluetoothProfile.STATE_CONNECTING;
				bluetoothGatt.discoverServices();
				return true;
			}
			else
			{
				return false;
			}
		}

		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null)
		{
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// Any earlier GATT is closed first, so only one connection is held.
		close();
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		deviceAddress = address;
		// The address is recorded even when connectGatt returns null.
		connectionState = BluetoothProfile.STATE_CONNECTING; 
		
        // A null handle resets the state, so getConnectionState() does not keep reporting
        // connecting.
        if (bluetoothGatt == null) {
        	Log.e(TAG, "Trying to create a new connection: FALSE ( mBluetoothGatt = null )");
        	connectionState = BluetoothProfile.STATE_DISCONNECTED;
			return false;
        }
        Log.d(TAG, "Trying to create a new connection.");
        return true;
    }
	
	/**
	 * Asynchronous: onConnectionStateChange confirms the disconnect later.
	 */
	public void disconnect()
	{
		if (bluetoothAdapter == null || bluetoothGatt==null)
		{
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		bluetoothGatt.disconnect();
	}
	
	/**
	 * Needs discovered services, and returns true once the descriptor write is issued, before the
	 * device confirms it. A null GATT reports a disconnect to the listener; a missing service or
	 * characteristic broadcasts DEVICE_DOES_NOT_SUPPORT_UART.
	 */
	public boolean enableTxNotification()
	{
		if (bluetoothGatt == null)
		{
			logError("enableTXNotification: mBluetoothGatt = null");
            eventListener.onDisconnected();
            return false;
        }

		BluetoothGattService RxService = bluetoothGatt.getService(UART_SERVICE_UUID);
		if (RxService == null)
		{
			logError("enableTXNotification - Rx service not found!");
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
			return false;
		}
		BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(TX_CHARACTERISTIC_UUID);
		if (TxChar == null)
		{
			logError("Tx charateristic not found!");
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
			return false;
		}

		bluetoothGatt.setCharacteristicNotification(TxChar, true);

		// Enabling notification locally is not enough; the descriptor write tells the device to
		// send notifications.
		BluetoothGattDescriptor descriptor = TxChar.getDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		bluetoothGatt.writeDescriptor(descriptor);
		return true;
	}
	
	public List<BluetoothGattService> getSupportedGattServices()
	{
		if (bluetoothGatt == null)
			return null;
		return bluetoothGatt.getServices();
	}

	/**
	 * The manager is fetched once and kept, while the adapter is read again on each call;
	 * connect() refuses to run until an adapter is set here.
	 */
	public boolean initialize()
	{
		if (bluetoothManager == null) {
			bluetoothManager	= (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
	            	if (bluetoothManager == null) {
	                	Log.e(TAG, "Unable to initialize BluetoothManager.");
	                	return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null)
		{
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic)
	{
		if (bluetoothAdapter == null || bluetoothGatt == null)
		{
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		bluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * Runs the same checks as enableTxNotification. The write is queued by the GATT stack and its
	 * status is only logged, so the device's answer arrives later as a notification.
	 */
	public void writeRxCharacteristic(byte[] value)
	{
		if (bluetoothGatt == null)
		{
			logError("BluetoothGatt is null!");
			eventListener.onDisconnected();
			return;
		}

		BluetoothGattService RxService = bluetoothGatt.getService(UART_SERVICE_UUID);
		if (RxService == null)
		{
			logError("writeRXCharacteristic - Rx service not found!");
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
	    	return;
	    }
		BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(RX_CHARACTERISTIC_UUID);
		if (RxChar == null)
		{
			logError("Rx charateristic not found!");
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
			return;
		} 
		RxChar.setValue(value);
		boolean status = bluetoothGatt.writeCharacteristic(RxChar);
		Log.d(TAG, "write TXchar - status=" + status);
	}
	/**
	 * Updated by connect attempts and connection callbacks, so it can lag the real link state.
	 */
	public int getConnectionState() {
		return connectionState;
	}

	public void setEventListener(UartEventListener evtListener) {
		this.eventListener = evtListener;
	}
	
	/**
	 * True once the UART service appears among the GATT services.
	 */
	public boolean isServicesDiscovered(){
		if(bluetoothGatt == null ){
			logError("isServicesDiscovered - BluetoothGatt is null!");
			return false;
		}
		BluetoothGattService RxService = bluetoothGatt.getService(UART_SERVICE_UUID);
		if(RxService == null){
			logError("isServicesDiscovered - Rx service not found!");
			return false;
		}
		return true;
	}
	
	
}
