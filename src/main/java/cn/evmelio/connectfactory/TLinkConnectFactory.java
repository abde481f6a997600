/*
 * Gives blocking calls on top of an asynchronous BLE UART link, behind the ConnectFactoryImpl
 * interface. connection() binds UartService, either scans for the strongest matching advertiser or
 * connects to a given MAC, then waits on a shared lock. UartService calls back through the
 * UartEventListener overrides, which record state and call signalResponse() to wake that wait.
 * transmit() resets the reply state and hands off to transmitPacket(), which writes packets of at
 * most 20 bytes, steers the device's @NEXT/@END exchange and collects the answer in replyBuffer.
 * The command methods compare that reply with expected bytes or parse it. All blocking steps share
 * one lock, and each notify wakes a single waiter.
 */
package cn.evmelio.connectfactory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.connectfactorylibrary.ConnectReturnImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TLinkConnectFactory extends UartEventListener implements ConnectFactoryImpl {
	
	private static final String TAG = "ConnectTLinkFactoryImpl";
	
	/**
	 * waitForResponse treats any timeout below NO_TIMEOUT, such as INFINITE_WAIT, as no limit, and
	 * adds DEFAULT_DELAY_MS to every other timeout, so SCAN_PERIOD_MS becomes a wait of up to 3 s.
	 */
	private final static int NO_TIMEOUT = 0;
	private final static int INFINITE_WAIT = -1;
	private final static int SCAN_PERIOD_MS = 2000;
	private final static int CONNECT_TIMEOUT_MS = 10000;
	private final static int RESPONSE_TIMEOUT_MS = 5000;
	private final static int DEFAULT_DELAY_MS = 1000;
	private final static int SHORT_DELAY_MS = 100;
	
	private static final int MAX_PACKET_SIZE = 20;
	/**
	 * Replies are capped at 128 bytes, and anything past that is dropped.
	 */
	private static final int MAX_BUFFER_SIZE = 128;
	
	/**
	 * Built on the first getInstance() call and shared after that.
	 */
	private static TLinkConnectFactory instance = null;
	/**
	 * Monitor used by waitForResponse and signalResponse; every callback that completes a step
	 * notifies it.
	 */
	private Object lock = new Object();
	private UartService uartService;
	private Context context;
	
	/**
	 * Registered in connection() with createIntentFilter() and unregistered in closeConnection();
	 * it handles UartService's local broadcasts.
	 */
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		
		@Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case UartService.ACTION_GATT_CONNECTED:
                    Log.d(TAG, "UART_CONNECT_MSG");
                    // connected takes servicesReady, which connection() reset to false and only
                    // onConnected() sets after service discovery, so this broadcast alone does not
                    // mark the link usable.
                    connected = servicesReady;
                    break;
                // When the UART service or characteristic is missing, the link is dropped and the
                // GATT handle released.
                case UartService.DEVICE_DOES_NOT_SUPPORT_UART:
                    Log.e(TAG, "Device doesn't support UART. Disconnecting");
                    uartService.disconnect();
                    uartService.close();
                    break;
                default:
                	break;
            }
        }
    };
    
    /**
     * Scan results keep each device once, with the latest RSSI per address; scanForDevice() clears
     * both before it scans.
     */
    private List<BluetoothDevice> scannedDevices = new ArrayList<>();
    private Map<String, Integer> rssiByAddress = new HashMap<>();
    
    /**
     * rxBuffer holds the latest notification. replyBuffer collects the reply for the current command,
     * up to MAX_BUFFER_SIZE bytes.
     */
    private byte[] rxBuffer;
    private byte[] replyBuffer;
    /**
     * Count of valid bytes in replyBuffer; the reply returned by transmit() is replyBuffer cut to
     * this length.
     */
    private int bufferLength = 0;
    
	/**
	 * bound turns true when the bind is requested, not when onServiceConnected runs. retryPending
	 * marks the first bound pass after binding, so an empty scan gets one delayed retry.
	 * servicesReady says whether TX notifications were switched on after discovery.
	 */
	private boolean bound = false;
	private boolean connected = false;
	private boolean retryPending = false;
	private boolean servicesReady = false;
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			
			UartService.LocalBinder binder = (UartService.LocalBinder) service;
			uartService = binder.getService();
			// The listener is set before initialize() so that every GATT callback reaches this
			// factory.
			uartService.setEventListener(TLinkConnectFactory.this);
			
			if(uartService.initialize()) {
				
				Log.d(TAG, "onServiceConnected: Bluetooth Initialized");
				
			}
			else {
				
				Log.e(TAG, "onServiceConnected: Unable to initialize Bluetooth");
				
			}
			// Wakes the worker thread started in connection(), whether or not initialization
			// succeeded.
			signalResponse();
		}
		
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			
			Log.d(TAG, "onServiceDisconnected");
			uartService = null;
			
		}
		
	};
	
	/**
	 * Records every advertiser seen during scanForDevice()'s window.
	 */
	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback()	{
		
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			addScannedDevice(device, rssi);
		}
		
	};
    
	/**
	 * Runs on the GATT callback thread with the newest notification; transmitPacket() reads
	 * rxBuffer after its wait returns.
	 */
	@Override
	public void onReceive(byte[] rxBuffer) {
		super.onReceive(rxBuffer);
		this.rxBuffer = rxBuffer;
		signalResponse();
	}
	
	@Override
	public void onConnected() {
		super.onConnected();
		// Runs after service discovery. servicesReady is true only if the UART service and TX
		// characteristic exist and the descriptor write was issued.
		servicesReady = uartService.enableTxNotification();
		signalResponse();
	}
	
	@Override
	public void onDisconnected() {
		super.onDisconnected();
		// Clears connected and releases the GATT handle, then wakes any waiter so that a pending
		// connect or transmit returns early.
		connected = false;
		uartService.close();
		signalResponse();
	}
	
	@Override
	public Object closeCommunication() {
		return null;
	}
	
	/**
	 * An empty mac scans for the strongest matching device. When unbound, the first call only
	 * binds and returns; a worker thread waits for binding, then re-enters on that worker thread.
	 */
	@Override
	public void connection(final Context activity, final String mac, final ConnectReturnImpl callback) {
		
		context = activity;
		String macAddr = mac;
		// Reset so that the result reflects only this attempt's onConnected().
		servicesReady = false;
		
		if(bound) {
			
			Log.d(TAG, "connection ...");
			if(macAddr.isEmpty()) {
				// The scan blocks for up to about 3 s and returns the MAC it started connecting
				// to, or an empty string.
				macAddr = scanForDevice();
			}
			else if(uartService != null) {
				// The return of connect() is not checked here; the outcome comes from
				// servicesReady after the wait below.
				uartService.connect(macAddr);
			}
			
			// Only the first bound pass after binding retries an empty scan, once, 100 ms later on
			// the main looper. That pass returns without calling the callback; the retry runs with
			// retryPending false, so a second miss goes on to report failure.
			if(macAddr.isEmpty() && retryPending) {
				retryPending = false;
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						connection(activity, "", callback);
					}
				}, 100);
				return;
			}
			
		}
		else {
			
			Log.e(TAG, "Unbound Service...");
			// Final copies for the worker thread.
			final String savedMac = macAddr;
			final ConnectReturnImpl savedCallback = callback;
			
			// Started before bindService. It waits up to 2 s (1 s plus DEFAULT_DELAY_MS) or until
			// onServiceConnected signals, then re-enters connection() with bound now true.
			new Thread(new Runnable() {
				@Override
				public void run() {
					waitForResponse(DEFAULT_DELAY_MS);
					connection(activity, savedMac, savedCallback);
				}
			}).start();
			
			Intent gattServiceIntent = new Intent(context, UartService.class);
			context.bindService(gattServiceIntent, serviceConnection, context.BIND_AUTO_CREATE);
			LocalBroadcastManager.getInstance(context).registerReceiver(statusReceiver, createIntentFilter());
			
			// Set before the service actually connects, which is why the worker's re-entry takes
			// the bound path.
			bound = true;
			retryPending = true;
			return;
			
		}
		
		// With no callback the connect still starts, but nothing waits for the outcome or reports
		// it.
		if(callback != null) {
			
			// Blocks the calling thread for up to 11 s; when re-entered after binding, that is the
			// worker thread.
			waitForResponse(CONNECT_TIMEOUT_MS);
			// The wait ends on onConnected, onDisconnected or any other signal, or on timeout;
			// connected then equals servicesReady, for example false after a timeout.
			connected = servicesReady;
			callback.connectResult(connected, macAddr);
			
		}
		
	}
	
	@Override
	public Object closeConnection() {
		
		// Runs only while bound: it disconnects if the link is not already down, then unbinds and
		// unregisters; it returns true in every case.
		if(bound) {
			if(uartService != null && uartService.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
			uartService.disconnect();
        	// The timer reads the state after 100 ms and wakes the wait below; without that signal
        	// the wait gives up after 1.1 s.
        	Timer t = new Timer();
	        t.schedule(new TimerTask() {	
		        @Override
		        public void run() {
		        	connected = uartService.getConnectionState() == BluetoothProfile.STATE_CONNECTED;
		        	signalResponse();
		        }
	        }, 100);
        	waitForResponse(SHORT_DELAY_MS);
			}
            // Unbinding the last client triggers UartService.onUnbind(), which closes the GATT
            // handle.
            context.unbindService(serviceConnection);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(statusReceiver);
            bound = false;
		}
		return true;
		
	}
	
	// Sends at most one packet and follows the device's @NEXT / @END chunking replies.
	private byte[] transmitPacket(byte[] bytes) {
		
		// Only the first 20 bytes are written now; the rest wait for the device to answer @NEXT.
		int bytesToTransfer = bytes.length > MAX_PACKET_SIZE ? MAX_PACKET_SIZE : bytes.length;
		byte[] btBytes = Arrays.copyOfRange(bytes, 0, bytesToTransfer);
		Log.e(TAG, "writeRXCharacteristic: " + toHexString(btBytes) + " | " + new String(btBytes));
		uartService.writeRxCharacteristic(btBytes);
		
		// Returns on the next notification or after 6 s. On timeout rxBuffer keeps its previous
		// value; transmit() and the @NEXT/@END sends empty it first, so for them a timeout skips
		// the checks below.
		waitForResponse(RESPONSE_TIMEOUT_MS);
		
		if(rxBuffer.length > 0) {
			
	    	String rxString = new String(rxBuffer);
	    	Log.d(TAG, "mRxBuffer = " + toHexString(rxBuffer) + " |  " + rxString);
	    	// @NEXT asks for the remaining bytes. Each further chunk goes out through a nested
	    	// call, then @END closes the command; for 45 bytes that is 20 sent here, nested calls
	    	// for 20 and 5, then @END.
	    	if(rxString.compareTo("@NEXT") == 0) {
	    		while(bytesToTransfer < bytes.length) {
	    			int nextPacketSize = bytes.length - bytesToTransfer;
	    			nextPacketSize = nextPacketSize > MAX_PACKET_SIZE ? MAX_PACKET_SIZE : nextPacketSize;
	    			rxBuffer = transmitPacket(Arrays.copyOfRange(bytes, bytesToTransfer, bytesToTransfer + nextPacketSize));
	    			Log.d(TAG, "NEXT RESULT: " + new String(rxBuffer));
	    			bytesToTransfer += nextPacketSize;
	    		}
	    		// Reset before @END so the reply to @END starts a fresh replyBuffer.
	    		bufferLength = 0;
	    		rxBuffer = new byte[0];
	    		// The nested call handles the reply to @END, so its status or data fills
	    		// replyBuffer for the final return.
	    		transmitPacket("@END".getBytes());
	    	}
	    	else if(rxString.compareTo("@END") != 0) {
	    		// Status replies overwrite replyBuffer from offset 0 instead of appending.
	    		if(rxString.compareTo("@NULL") == 0) {
	    			// Exact @NULL or @ACK, and replies that start with @ELECTRIC or @GSENSOR, end
	    			// the exchange without another @NEXT request. An @END reply leaves replyBuffer
	    			// untouched.
	    			bufferLength = Math.min(rxBuffer.length, MAX_BUFFER_SIZE);
	        		System.arraycopy(rxBuffer, 0, replyBuffer, 0, bufferLength);
	    		}
	    		else if(rxString.compareTo("@ACK") == 0) {
	    			bufferLength = Math.min(rxBuffer.length, MAX_BUFFER_SIZE);
	        		System.arraycopy(rxBuffer, 0, replyBuffer, 0, bufferLength);
	    		}
	    		else if(rxString.indexOf("@ELECTRIC") == 0) {
	    			bufferLength = Math.min(rxBuffer.length, MAX_BUFFER_SIZE);
	        		System.arraycopy(rxBuffer, 0, replyBuffer, 0, bufferLength);
	    		}
	    		else if(rxString.indexOf("@GSENSOR") == 0) {
	    			bufferLength = Math.min(rxBuffer.length, MAX_BUFFER_SIZE);
	        		System.arraycopy(rxBuffer, 0, replyBuffer, 0, bufferLength);
	    		}
	    		else {
		    		// Any other reply is a fragment. It is appended, and @NEXT asks for more until
		    		// 128 bytes are held; after 100 bytes, a 40-byte fragment copies only 28 and
		    		// the chain stops. The chain also ends when the device answers @END or a
		    		// status, or when a wait times out.
		    		int lengthToCopy = rxBuffer.length;
		    		lengthToCopy = lengthToCopy + bufferLength > MAX_BUFFER_SIZE ? MAX_BUFFER_SIZE - bufferLength : lengthToCopy;
		    		System.arraycopy(rxBuffer, 0, replyBuffer, bufferLength, lengthToCopy);
		    		Log.d(TAG, "ArrayCopy: src = " + toHexString(rxBuffer) + " srcPos = " + 0 + " dst = " + toHexString(replyBuffer) + " dstPos = " + bufferLength + " length = " + lengthToCopy);
		    		bufferLength = bufferLength + lengthToCopy;
		    		if(bufferLength < MAX_BUFFER_SIZE) {
			    		rxBuffer = new byte[0];
			    		transmitPacket("@NEXT".getBytes());
		    		}
	    		}
	    	}
		}
		
		// Nested calls share replyBuffer and bufferLength, so every level returns a copy of the
		// reply gathered so far.
		return Arrays.copyOf(replyBuffer, bufferLength);
	}
	
	@Override
	public byte[] transmit(byte[] bytes) {
		// Resets the state shared with transmitPacket(); an empty rxBuffer makes a timeout yield
		// an empty reply.
		bufferLength = 0;
		rxBuffer = new byte[0];
		replyBuffer = new byte[MAX_BUFFER_SIZE];
		return transmitPacket(bytes);
	}
	
  @Override
  public Object ledShow() {
    // True only when the trimmed reply is exactly @ACK; an empty reply after a timeout gives
    // false.
    byte[] reply = transmit("@LED_SHOW".getBytes());
    String result = new String(reply).trim();
    return result.equals("@ACK");
  }
  
  @Override
  public Object shake() {
  	return null;
  }
  
  @Override
  public Object powerOff() {
  	
  	// Raw command bytes; the result is true only when the reply matches the expected bytes
  	// exactly.
  	byte[] poweroffcmd = {0, -1, 0, 1, 4};
  	byte[] powerOffRst = transmit(poweroffcmd);
  	byte[] res1 = {64, 79, 70, 70, -112, 0};
  	return Arrays.equals(powerOffRst, res1);
  }
  
  @Override
  public Object powerOn() {
  	
  	byte[] cmd = {0, -1, 1, 0, 3};
  	boolean result;
  	byte[] cmdResult = transmit(cmd);
  	byte[] res1 = {64, 78, 76, -112, 0};
  	
  	// A reply matching the first pattern is logged and returns false. Otherwise only an exact
  	// match with the second pattern succeeds, so any other reply, including an empty one after a
  	// timeout, gives false.
  	if(Arrays.equals(cmdResult, res1)) {
  		Log.e(TAG, "powerOn - 1280 NOT RESPONSIBLE");
    	result = false;
  	}
  	else {
	  	byte[] res = {64, 79, 78, -112, 0};
	  	result = Arrays.equals(cmdResult, res);
  	}
  	
  	return result;
  }
  
	@Override
	public Object openCommunication() {
		return null;
	}
	
	@Override
	public int getElectricQuantity() {
		byte[] reply = transmit("@ELECTRIC".getBytes());
		String result = new String(reply).trim();
		// Skips the first 10 characters. A shorter reply or a non-numeric remainder gives -1.
		try {
			return Integer.parseInt(result.substring(10));
		} catch (RuntimeException e) {
			return -1;
		}
	}
  
	@Override
	public Object getConnectState() {
		// Set by the last connect attempt, cleared by onDisconnected() and refreshed by
		// closeConnection()'s timer.
		return connected;
	}
	
	/**
	 * Actions statusReceiver is registered for; its switch handles only the connected and
	 * not-supported actions.
	 */
	private static IntentFilter createIntentFilter() {
		
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UartService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(UartService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(UartService.DEVICE_DOES_NOT_SUPPORT_UART);
        return intentFilter;
        
    }
	
	/**
	 * Returns an empty string if no match was found or connect() refused. The device list is
	 * cleared before each scan.
	 */
	private String scanForDevice() {
		
		// An array, so that the timer thread can hand the chosen MAC back to the waiting caller.
		final String[] mac = {""};
		
		// After 2 s the timer stops the scan, picks the strongest device with the matching name,
		// starts a connect and signals. The caller waits up to 3 s, so the timer normally fires
		// first.
		Timer t = new Timer();
        t.schedule(new TimerTask() {            
	        @Override
	        public void run() {
	        	BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);

	    		String maxMac = "";
	    		// maxRssi starts at 0, but the first match is taken anyway because maxMac is still
	    		// empty; with RSSIs of -70 then -55, the second device wins.
	    		Integer maxRssi = 0;
	    		Integer currentRssi;
	    		
	    		List<BluetoothDevice> scannedDevices = TLinkConnectFactory.this.scannedDevices;
	    		int size = scannedDevices.size();
	    		Log.d(TAG, "scanLeDevice:  Size: " + size);

	    		for (int s = 0; s < size; s++) {
					
	    			BluetoothDevice device = scannedDevices.get(s);
	    			String foundMac = device.getAddress();
	    			currentRssi = rssiByAddress.get(foundMac);
	    			String foundName = device.getName();
	    			Log.d(TAG, "Name: " + foundName + " RSSI: " + currentRssi + " Mac: " + foundMac);
	    			
	    			if (foundName != null && foundName.equals("TLink Smart Card")) {
						
	    				if (maxMac.isEmpty() || currentRssi > maxRssi) {
	    					
	    					maxMac = foundMac;
	    					maxRssi = currentRssi;
	    					
	    				}
	    				
	    			}
	    		}
	    		
	    		if(maxMac.isEmpty()) {
					Log.d(TAG, "scanLeDevice: Time out no TLink Smart Card found!");
	    		}
	    		else {
	    			
	    			Log.d(TAG, "Connecting Device - Mac: " + maxMac + " RSSI: " + maxRssi);
		    		
		    		// The MAC is returned only if connect() accepted it; the link is not up yet at
		    		// this point.
		    		if(uartService != null && uartService.connect(maxMac)) {
		    			mac[0] = maxMac;
		    		}
	    			
	    		}
	    		
	    		signalResponse();
	        }
        }, SCAN_PERIOD_MS);
		// Cleared before the scan, so devices from an earlier call cannot win.
		scannedDevices.clear();
		rssiByAddress.clear();
		BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
    	waitForResponse(SCAN_PERIOD_MS);
		
		return mac[0];
    	
    }
	
	/**
	 * Runs on the scan callback thread. It keeps one entry per device and overwrites that device's
	 * RSSI with the newest reading.
	 */
	private void addScannedDevice(BluetoothDevice device, int rssi) {
		
		if(!scannedDevices.contains(device)) {
			scannedDevices.add(device);
		}
		
		rssiByAddress.put(device.getAddress(), rssi);
		
	}
	
	/**
	 * Blocks until signalResponse() or until timeout plus 1 s has passed. A signal sent before the
	 * wait starts is not remembered, and an interruption is logged and handled as a normal return.
	 */
	private void waitForResponse(int timeout) {
		synchronized(lock) {
			try {
				if(timeout < NO_TIMEOUT) {
					lock.wait();
				}
				else {
					lock.wait(timeout + DEFAULT_DELAY_MS);
				}
			} catch(InterruptedException exception) {
				exception.printStackTrace();
			}
		}
	}
	
	/**
	 * notify wakes at most one thread waiting on the lock.
	 */
	private void signalResponse() {
		synchronized(lock) {
			lock.notify();
		}
	}
	
	/**
	 * Formats each byte as two uppercase hex digits followed by a space, so {10, -1} gives "0A FF
	 * "; null or empty input returns null.
	 */
	private String toHexString(byte[] bytes) {
		String result = "";
		
		if(bytes == null || bytes.length <= 0) {
			return null;
		}
		
		for(int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v).toUpperCase();
			if(hv.length() < 2) {
				result = result + 0;
			}
			result = result + hv + " ";
		}
		return result; 
	}
	
	/**
	 * The context parameter is not read; the context is stored later by connection().
	 */
	public static TLinkConnectFactory getInstance(Context context) {
		
		if(instance == null) {
			instance = new TLinkConnectFactory();
		}
		return instance;
		
	}

}
