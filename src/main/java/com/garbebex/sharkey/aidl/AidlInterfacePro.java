/*
 * Implements the server side of ServerAIDL for one bound client, identified by its package name
 * and callback. Each request is gated on DeviceManager's connection state, where only the value 1
 * counts as connected, and on ChannelRegistry's record of which package holds the APDU channel.
 * Channel open and close, APDU sends, recharge switching and battery queries are only queued on a
 * shared background executor. Those that return a value return at once with a transaction id or
 * -1. Each worker thread is given the ClientAIDL callback to report through later. Device
 * information, city code, Bluetooth and channel state, and step counts are answered synchronously
 * from DeviceManager, the DeviceRepository record keyed by serial number, and pedometer commands.
 */
package com.garbebex.sharkey.aidl;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.garbebex.sharkey.a.a.ChannelRegistry;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.cmd.impl.ApduChannelCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.PedoCommand;
import com.garbebex.sharkey.ble.device.cmd.impl.PedoResult;
import com.garbebex.sharkey.aidl.thread.AidlCloseChannelThread;
import com.garbebex.sharkey.aidl.thread.AidlOnStartRechargeThread;
import com.garbebex.sharkey.aidl.thread.AidlOpenChannelThread;
import com.garbebex.sharkey.aidl.thread.AidlQueryElectricQuantityThread;
import com.garbebex.sharkey.aidl.thread.AidlSendApduThread;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.util.executor.BackgroundExecutor;
import com.garbebex.sharkey.util.executor.ThreadExecutor;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AidlInterfacePro extends ServerAIDL.Stub {
	private static final Logger LOGGER = LoggerFactory.getLogger(AidlInterfacePro.class.getSimpleName());   
	/**
	 * Public and replaced by InitialServerInfor; each worker is handed the value current when it
	 * is queued, so a later replacement does not reach threads already submitted.
	 */
	public ClientAIDL mClientAIDLCallBack;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Shared singleton executor, so work from every bound client is submitted to the same
	 * executor.
	 */
	private ThreadExecutor threadExecutor = BackgroundExecutor.getInstance();
	private int mCallBackID;
	/**
	 * Compared with ChannelRegistry's connected package; a null name never matches, so such a
	 * client is never treated as the channel's owner.
	 */
	private String mClientPackageName;

	public AidlInterfacePro(Handler HandlerIn, Context contextIn,ClientAIDL CallBackIn, int CallBackID, String clientPackageName) {
		this.mHandler = HandlerIn;
		this.mContext = contextIn;
		this.mClientAIDLCallBack = CallBackIn;
		this.mCallBackID = CallBackID;
		this.mClientPackageName = clientPackageName;
		LOGGER.debug("客户端绑定，mCallBackID: {}", CallBackID);
	}



	@Override
	public void InitialServerInfor(ClientAIDL CallBackIn)
			throws RemoteException {
		LOGGER.debug("AidiPro InitialServerInfor ");
		LOGGER.debug("***************执行AidiPro InitialServerInfor,给callBack赋值**********************");
		mClientAIDLCallBack = CallBackIn;
		
	}


	@Override
	public int closeChannel() throws RemoteException {
		LOGGER.debug("AidiPro closeChannel ");
		// Stays -1 when either check fails, telling the caller nothing was queued; otherwise it
		// becomes the new command's id, which is also handed to the worker.
		byte transId = -1;
		if(DeviceManager.getConnectState()==1){
			// Only the client whose package holds the open channel may close it.
			if(queryClientOpen()){
				LOGGER.debug("aidl  pro  可以关闭通道");
				ApduChannelCmd channelCmd = new ApduChannelCmd(ApduChannelCmd.Type.CLOSE_CHANNEL, null, false);
				transId=channelCmd.getId();
				// 等待返回值;
				threadExecutor.execute(new AidlCloseChannelThread(channelCmd,mClientAIDLCallBack,transId));
				LOGGER.debug("AidiPro closeChannel  sync return value:" + transId );
			}else{
				LOGGER.debug("aidl  pro 蓝牙通道不被当前客户端打开，无法关闭通道");
			}
		}else{
			LOGGER.debug("aidl  pro  蓝牙状态不为已连接，无法关闭通道");
		}
		return transId;
	}

	@Override
	public Map getDeviceInformation() throws RemoteException {
		LOGGER.debug("AidiPro getDeviceInformation()");
		Map<String, String> mapResult = new HashMap();

		String sharkeyKind;
		String sharkeyName;
		String number;
		String version;
		DeviceInfo device = DeviceManager.getCurrentDevice();
		// Any missing link (no current device, empty serial, no stored record) yields an empty map
		// instead of an exception.
		if(device!=null){
			String sn=device.getSn();
			if(sn!=null&&sn.length()>0){
				Device storedDevice = new DeviceRepository().findById(sn);
				if (storedDevice != null) {
					// Only the first three characters of the stored number are exposed.
					number = storedDevice.getNumber().substring(0, 3);
					mapResult.put("DeviceNumber", number);

					sharkeyKind = storedDevice.getKind();
					// The stored kind is translated to its public model name, e.g. Sharkey_P
					// becomes Sharkey_W1 and Sharkey_BL becomes Sharkey_B1.
					mapResult.put("DeviceKind",deviceNameRP(sharkeyKind));

					sharkeyName = storedDevice.getName();
					mapResult.put("DeviceName",sharkeyName);

					version = storedDevice.getVersion();
					mapResult.put("DeviceVersion", version);
					LOGGER.info("AidiPro getDeviceInformation  return values :" +
							"sharkeyKind" + ":" + sharkeyKind + "," +
							"sharkeyName" + ":" + sharkeyName + "," +
							"number" + ":" + number + "," +
							"version" + version);
				} 
			}
		}
		return mapResult;

	}

	/**
	 * Kinds that match no branch are returned unchanged; the argument must be non-null because
	 * equals is called on it.
	 */
	private static String deviceNameRP(String deviceName) {
		// 将存储的设备类型映射为对外的型号名称
		if (deviceName.equals("Sharkey_P")) {
			deviceName = "Sharkey_W1";
		} else if (deviceName.equals("Sharkey_B")) {
			deviceName = "Sharkey_B";
		} else if (deviceName.equals("Sharkey_BL")) {
			deviceName = "Sharkey_B1";
		} else if (deviceName.equals("mContext.getString(R.string.sharkey_M)")) {
			deviceName = "Sharkey_M";
		}
		return deviceName;
	}

	@Override
	public int openChannel() throws RemoteException {
		LOGGER.debug("openChannel,packageName:"+mClientPackageName);
		byte transId = -1;
		if(DeviceManager.getConnectState()==1){
			
			// Refuses while any client holds the channel open, this one included, so a second open
			// from any client is rejected.
			if(!(ChannelRegistry.ConnState.OPEN_STATE.equals(ChannelRegistry.getConnState())) ){
				
				ApduChannelCmd channelCmd = new ApduChannelCmd(ApduChannelCmd.Type.OPEN_CHANNEL, null, false);
				//向蓝牙连接层发送打开通讯通道命令
				transId = channelCmd.getId();
				// 等待返回值;
				threadExecutor.execute(new AidlOpenChannelThread(channelCmd,mClientAIDLCallBack,transId,mClientPackageName));
				LOGGER.debug("AidiPro openChannel  sync return value:" + transId);
				
			}else{
				LOGGER.debug("AidiPro 通道已打开，无法重复打开");
			}

		}else{
			LOGGER.debug("AidiPro 蓝牙不为打开状态，无法发送打开通道指令");
		}
		
		return transId;
	}

	@Override
	public void queryBalanceResponse(String resultInfor)
			throws RemoteException {
		LOGGER.debug("queryBalanceResponse");
		System.out.println("服务端接收到客户端发送的查询余额结果:" + resultInfor);

	}

	@Override
	public boolean queryBluetoothState() throws RemoteException {
		LOGGER.debug("queryBluetoothState");
		int state = DeviceManager.getConnectState();
		LOGGER.debug("queryBluetoothState state:{}",state);
		// Connected only when the state code is exactly 1; every other code reads as false.
		return (state==1);
	}

	@Override
	public boolean queryChannelState() throws RemoteException {
		LOGGER.debug("queryChannelState");
		// True only if the channel is open and owned by this client, not merely open.
		return queryClientOpen();
	}

	@Override
	public int queryCityAreaCode() throws RemoteException {
		LOGGER.debug("queryCityAreaCode");
		DeviceInfo device = DeviceManager.getCurrentDevice();
		if (device != null) {
			String sn = device.getSn();
			if (sn != null && sn.length() > 0) {
				Device storedDevice = new DeviceRepository().findById(sn);
				if (storedDevice != null) {

					String cityCode = storedDevice.getCityCode();
					LOGGER.info("AidiPro getCityCode  return values :" + cityCode);
					// The stored city code is parsed as hexadecimal, e.g. "1A" yields 26; -1 is
					// returned when no record is found.
					return Integer.parseInt(cityCode, 16);
				}
			}
		}
		LOGGER.info("AidiPro getCityCode  return values :" + -1);
		return -1;
	}

	/**
	 * Ownership test used by closeChannel, queryChannelState and sendTransactionData: the channel
	 * must be open and its package must equal this client's.
	 */
	private boolean queryClientOpen() {
		if (ChannelRegistry.ConnState.OPEN_STATE.equals(ChannelRegistry.getConnState())) {
			// 当前通道被第三方软件打开
			String connectedPackage=ChannelRegistry.getConnectedPackage();
			if (mClientPackageName != null
					&& mClientPackageName.equals(connectedPackage)) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}


	@Override
	public int sendTransactionData(int commandID, byte[] APDU)
			throws RemoteException {
		LOGGER.debug("接收到客户端发来的数据length:{},data:{}",APDU.length,ByteUtils.toHexString(APDU));
		byte transId = -1;
		// Checks run in order and the first failure wins: connection, channel ownership, command
		// id 8, then length; a 268-byte APDU passes, a 269-byte one is refused, and each refusal
		// returns -1.
		if (DeviceManager.getConnectState() != 1) {
			LOGGER.debug("AidlPro 蓝牙不为已连接状态，无法发送指令   ");
		} else if (!queryClientOpen()) {
			LOGGER.debug("AidlPro apdu通道不为当前客户端已打开，无法发送指令   ");
		} else if (8 != commandID) {
			LOGGER.debug("commendID=" + commandID + "，不是apdu通道code(0x08),  无法发送指令   ");
		} else if (APDU.length > 268) {
			LOGGER.debug("apdu长度为" + APDU.length + "，超过286,  无法发送指令   ");
		} else {
			// Only the command's id and the raw APDU are passed to the worker.
			ApduChannelCmd channelCmd = new ApduChannelCmd(ApduChannelCmd.Type.SEND_APDU, APDU, false);
			transId = channelCmd.getId();
			// 等待返回值;
			threadExecutor.execute(new AidlSendApduThread(mClientAIDLCallBack,transId,APDU));
		}
		
		return transId;
	}

	@Override
	public void startBLEconnect(String BLEMacAddr) throws RemoteException {
		LOGGER.info("接收到客户端发起连接的设备地址：" + BLEMacAddr);

	}

	@Override
	public void startThirdAPP() throws RemoteException {
		LOGGER.info("启动第三方应用");

	}

	@Override
	public void OnStartRecharge() throws RemoteException {
		LOGGER.info("开始切换快速通道请求");
		// Returns before the switch is done; the outcome can reach the client only through the
		// callback given to the worker.
		threadExecutor.execute(new AidlOnStartRechargeThread(mClientAIDLCallBack));
		LOGGER.info("OnStartRecharge sync  return ");
	}

	@Override
	public void queryElectricQuantity() throws RemoteException {
		LOGGER.info("AidiPro query ElectricQuantity ");
		// Nothing is returned here; the worker receives the callback to report the level on.
		threadExecutor.execute(new AidlQueryElectricQuantityThread(mClientAIDLCallBack));
	}

	@Override
	public MsgRes getPedo(int days) throws RemoteException {
		// resCode stays -1 on every failure path: days outside 1 to 7, not connected, unequal run
		// and walk counts, or no entries.
		MsgRes res = new MsgRes();
		res.resCode = -1;
		if(days<1 || days>7){
			LOGGER.error("arg must be 1-7 days!");
			return res;
		}
		if (DeviceManager.getConnectState() != 1) {
			LOGGER.error("NOT CONNECT!");
			return res;
		}
		DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();
		List<PedoInfo> list = new ArrayList<PedoInfo>();
		// Mode 1 devices report running and walking separately; the run command executes first,
		// then the walk command, and the results are paired by index, so three run items and three
		// walk items give three entries. Other modes read one combined count per entry.
		if(deviceInfo.getMode() == 1){
			// 2: 跑步步数, 3: 走路步数
			PedoCommand runCmd = new PedoCommand(days, PedoCommand.TYPE_RUN);
			PedoResult runResult = runCmd.execute();
			List<PedoResult.PedoItem> runInfos = runResult.getDataList();
			PedoCommand walkCmd = new PedoCommand(days, PedoCommand.TYPE_WALK);
			PedoResult walkResult = walkCmd.execute();
			List<PedoResult.PedoItem> walkInfos = walkResult.getDataList();
			// Lists of different lengths cannot be paired by index, so the request fails.
			if(runInfos.size() != walkInfos.size()){
				LOGGER.error("RUN and WALK NUM DIFF!");
				return res;
			}
			for(int i=0;i<runInfos.size();i++){
				PedoInfo pedoInfo = new PedoInfo();
				pedoInfo.setRunNumData(runInfos.get(i).getNumData());
				pedoInfo.setWalkNumData(walkInfos.get(i).getNumData());
				list.add(pedoInfo);
			}
		}else{
			PedoCommand cmd = new PedoCommand(days, PedoCommand.TYPE_ALL);
			PedoResult allResult = cmd.execute();
			List<PedoResult.PedoItem> infos = allResult.getDataList();
			for(int i=0;i<infos.size();i++){
				PedoInfo pedoInfo = new PedoInfo();
				pedoInfo.setAllNumData(infos.get(i).getNumData());
				list.add(pedoInfo);
			}
		}
		// An empty list is treated as failure and keeps resCode at -1.
		if(list.size() == 0){
			LOGGER.error("pedo size 0!");
		}
		else{
			res.resCode = 0;
			PedoRes pedoRes = new PedoRes();
			pedoRes.pedoInfos = list;
			res.objRes = pedoRes;
			LOGGER.info("getPedo ok!");
			return res;
		}
		return res;
	}
}
