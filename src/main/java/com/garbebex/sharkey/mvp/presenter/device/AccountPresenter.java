/*
 * Backs a screen for one device and its account settings. It shows the device's state, reacts to
 * connection and battery events, connects, disconnects and unbinds the device, and edits reminder
 * and balance-threshold settings. The constructor registers the presenter on the EventBus, and
 * only onFailure unregisters it. Most methods use the shared currentDevice field, so
 * loadDeviceByMac must run before them. Server, database and Bluetooth work runs on
 * backgroundExecutor, and each result reaches the view through uiExecutor.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.cmd.BtCallback;
import com.garbebex.sharkey.ble.device.cmd.impl.ElecQueryCommand;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.event.device.BatteryEvent;
import com.garbebex.sharkey.event.device.ConnStatusEvent;
import com.garbebex.sharkey.event.account.AccountChangedEvent;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.service.AccountBiz;
import com.garbebex.sharkey.mvp.biz.impl.AccountBizImpl;
import com.garbebex.sharkey.mvp.biz.impl.bean.ConfigItem;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.task.LowBatteryReminder;
import com.garbebex.sharkey.mvp.view.device.DeviceInfoView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountPresenter extends BasePresenter{
	private DeviceInfoView view;
	private AccountBiz accountBiz;
	private DeviceInfo currentDevice;
	private DataModel dataModel;
	private static final Logger logger = LoggerFactory.getLogger(AccountPresenter.class.getSimpleName());

	/**
	 * Config item fetched once in the constructor; saveAccountState persists this same object.
	 */
	private ConfigItem accountManager = null;

	/**
	 * Starts at 10; loadAccountSettings replaces it with a positive stored value, and
	 * onBalanceRemindInput replaces it with an accepted input.
	 */
	private int balanceThreshold = 10;// 提醒余额， 默认值为10
	private AccountRepository accountDao = new AccountRepository();

	public AccountPresenter(DeviceInfoView view) {
		this.view = view;
		accountBiz = new AccountBizImpl();
		dataModel = new DeviceManager();
		// Registration happens before currentDevice is set, so an event can arrive first; the
		// ConnStatusEvent handler guards against null, and the battery handler reloads the device
		// itself.
		registerEvents();
		accountManager = accountBiz.getConfigItem();
	}

	// 1 表示设备已连接
	public boolean isRemindEnabled(){
		// Returns true only for connect state 1; the upload paths in onBalanceRemindInput and
		// setRemindOption use it as their gate.
		return currentDevice.getConnectState() == 1;
	}
	
	public int getDeviceStatus(){
		return currentDevice.getConnectState();
	}
	
	public void saveAccountState() {
		// AccountChangedEvent is posted only when the save reports true; a false result does
		// nothing further.
		if (accountBiz.saveAccount(accountManager)) {
			logger.info("upAccountChanged to ser!");
			EventBus.getDefault().post(new AccountChangedEvent());
		}
	}
	public int getBalanceThreshold() {
		return balanceThreshold;
	}
	
	public void refreshDeviceView() {
		view.openOtaUpdate(currentDevice.getVer(), currentDevice.getMac());
	}
	
	@Override
	public void onFailure() {
		super.onFailure();
		unregisterEvents();
	}
	
	private void syncDeviceData(){
		// Fire-and-forget: the query runs off the UI thread with a null callback, so nothing here
		// consumes its reply.
		backgroundExecutor.execute(new Runnable(){
			@Override
			public void run() {
				new ElecQueryCommand().execute((BtCallback) null);
			}
		});		
	}
	private void unregisterEvents() {
		EventBus.getDefault().unregister(this);
	}

	private void registerEvents() {
		EventBus.getDefault().register(this);
	}

	public void onEvent(final ConnStatusEvent event) {
		// Only status 1 starts a data sync, but every status redraws the view below.
		if(event.getStatus() == 1){
			logger.debug("\u63a5\u6536\u5230\u8bbe\u5907\u5df2\u8fde\u63a5\u7684\u901a\u77e5");
			syncDeviceData();
		}
		// EventBus onEvent runs on the posting thread, so the view update is handed to uiExecutor.
		uiExecutor.execute(new Runnable(){
			@Override
			public void run() {
				if (currentDevice == null) {
					return;
				}
				logger.debug("\u663e\u793a\u7535\u91cf\u591a\u5c11"+currentDevice.getBattery().getPercent());
				view.showDeviceInfo(currentDevice);
			}});
	}
		
	public void onEvent(BatteryEvent event) {
		logger.debug("\u63a5\u6536\u5230\u7535\u91cf\u7684\u901a\u77e5"+event.getLevel());
		uiExecutor.execute(new Runnable(){
			@Override
			public void run() {
				// Replaces currentDevice with DeviceManager's global current device, so after a
				// battery event this presenter follows that device.
				currentDevice = DeviceManager.getCurrentDevice();
				view.showBatteryInfo(currentDevice);
				if(LowBatteryReminder.needsReminder()){
					int percent = currentDevice.getBattery().getLevel();
					LowBatteryReminder.reportLowBattery(currentDevice.getMac(), (byte) percent);
					// Battery level 1 or below opens the dialog; level 2 is only reported to
					// LowBatteryReminder.
					if(1 >= percent){
						view.showLowBatteryDialog();
					}
				}
			}});
	}

	public void onConnectClick() {
		// State 0 takes the connect path; any other state disconnects.
		if (currentDevice.getConnectState() == 0) {
			// If accountBiz already reports the device connected, the click does nothing.
			if(!accountBiz.isConnected(currentDevice)){
				if (!BluetoothUtil.isBluetoothEnabled()){
					view.showCustomDialog(new DialogCallback(){
						@Override
						public void onConfirm(DialogInterface dialog) {
							// After the user confirms, the connect is queued with a delay argument
							// of 3000 instead of running at once.
							uiExecutor.execute(new Runnable(){
								@Override
								public void run() {
									accountBiz.connectDevice(currentDevice);									
								}}, 3000);
						}});
				}else {
					accountBiz.connectDevice(currentDevice);
				}
			}
		} else {
			accountBiz.disconnectDevice(currentDevice);
		}
	}

	// 余额提醒对话框输入处理
	public void onBalanceRemindInput(final DialogInterface dialog, final String et_input) {
		// Null or empty input only shows a toast. Accepted values are 1 to 1000 inclusive: "0" or
		// "1001" shows a toast and leaves the dialog open, while "50" closes it.
		if (et_input != null && et_input.length() > 0) {
			int threshold = Integer.parseInt(et_input);
			if (threshold < 1 || threshold > 1000) {
				ToastUtil.showToast(AppContext.getContext().getString(R.string.dialog_balance_remind_value_set_title));
			} else {
				dialog.dismiss();
				// 判断输入的金额与当前阀值是否相同,相同的话无需设置
				if (balanceThreshold == Integer.parseInt(et_input)) {
					return;
				}
				// The upload to the device happens only while connected. The local save and label
				// update below always run and do not wait for the upload, so entering 20 while
				// disconnected still saves 20 and shows it.
				if (isRemindEnabled()) {
					// 提示：正在设置，请稍候
					view.showLoadingDialog(R.string.message_setting_setting);
					// 上传设置
					backgroundExecutor.execute(new Runnable(){
						@Override
						public void run() {
							if (accountBiz.uploadBalanceThreshold(threshold)) {
								uiExecutor.execute(new Runnable(){
									@Override
									public void run() {
										view.dismissLoadingDialog();
										ToastUtil.showToast(R.string.message_setting_success);
									}});
							}else {
								uiExecutor.execute(new Runnable(){
									@Override
									public void run() {
										view.dismissLoadingDialog();
										ToastUtil.showToast(R.string.message_setting_fail);
									}});
							}
						}});
				}
				accountBiz.saveBalanceThreshold(threshold);
				// 当当前阀值与输入的值不同时，更新当前阀值,同时更新界面
				balanceThreshold = threshold;
				// Fills the resource template with the threshold as text, for example "20".
				String limitValue =String.format(AppContext.getContext().getString(R.string.message_setting_balance_remind_detailAll),
						String.valueOf(threshold));
				view.setBalanceValue(limitValue);
			}
		} else {
			ToastUtil.showToast("\u8bf7\u8f93\u5165\u8bbe\u7f6e\u63d0\u9192\u7684\u91d1\u989d");
		}
	}

	public void onDeleteDeviceClick() {
		view.showUnbindConfirm();
	}
	
	public void unbindDevice(){
		// The server call runs off the UI thread; a thrown exception shows the network-error
		// dialog and stops.
		backgroundExecutor.execute(new Runnable(){
			@Override
			public void run() {
				String result = null;
				try{
					result = dataModel.unbindDevice(currentDevice);
				}catch(Throwable ex){
					logger.error("unBindDevBiz to ser exp!", ex);
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.dismissDialogs();
							view.showErrorDialog(R.string.no_networkremind);
						}});
					return;
				}
				
				// On "0000" the device is disconnected and then removed from the data model before
				// the screen navigates back.
				if(StringUtils.equals(result, "0000")){
					logger.info("unBindDevBiz succ!");
					accountBiz.disconnectDevice(currentDevice);
					dataModel.removeDevice(currentDevice);
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.backToDeviceManage();
						}});
					logger.info("unBindDevBiz ok, then to save to db!");
				}else if(StringUtils.equals(result, "0029")){
					logger.warn("unBindDevBiz token error!");
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.dismissDialogs();
							view.showErrorDialog(R.string.account_prompt_info19);
						}});
				}else if(StringUtils.equals(result, "0041")){
					logger.warn("unBindDevBiz error for ota failed!");
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.dismissDialogs();
							view.showUnbindOtaFailDialog();
						}});
				}else{
					logger.error("unBindDevBiz res code error!");
					uiExecutor.execute(new Runnable(){
						@Override
						public void run() {
							view.dismissDialogs();
							view.showErrorDialog(R.string.no_networkremind);
						}});
				}
			}});
	}

	public void loadAccountName() {
		// 读取用户信息,主要为用户名
		String accountName = accountBiz.queryAccountName();
		// A null or empty name shows the no-event state.
		if (accountName != null && accountName.length() > 0) {
			view.showEventDetail(accountName);
		} else {
			view.showNoEvent();
		}
	}

	public void setBalanceThreshold(int balanceThreshold) {
		// Only forwards to accountBiz; the balanceThreshold field and the label keep their old
		// values.
		accountBiz.applyBalanceThreshold(balanceThreshold);
	}

	public String getAccountName() {
		return accountBiz.readAccountName();
	}

	public void setTradeRemindEnabled(boolean enabled) {
		// 1 开启, 2 关闭
		if(enabled){
			accountBiz.setTradeRemindOption(1);
		}else{
			accountBiz.setTradeRemindOption(2);
		}
	}
	
	public void setRemindOption(final byte option, final boolean enabled) {
		// Same pattern as the threshold: the upload runs only while connected, and the local
		// setRemindOption call always runs without waiting for it.
		if(isRemindEnabled()){//判断是否连接
			view.showLoadingDialog(R.string.message_setting_setting);
			backgroundExecutor.execute(new Runnable(){
				@Override
				public void run() {
					if (accountBiz.saveRemindOption(option,enabled)) {
						uiExecutor.execute(new Runnable(){
							@Override
							public void run() {
								view.dismissLoadingDialog();
								ToastUtil.showToast(R.string.message_setting_success);
							}});
					} else {
						uiExecutor.execute(new Runnable(){
							@Override
							public void run() {
								view.dismissLoadingDialog();
								ToastUtil.showToast(R.string.message_setting_fail);
							}});
					}
				}});
		}
		accountBiz.setRemindOption(option,enabled);	
	}

	public Bitmap getDeviceImage(DeviceInfo device) {
		return accountBiz.loadDeviceImage(device);
	}

	public void loadDeviceByMac(String deviceMac) {
		// An empty MAC falls back to accountBiz's current device; if no device is found, the view
		// returns to the main screen.
		if(BluetoothUtil.isEmpty(deviceMac)){
			currentDevice = accountBiz.getCurrentDevice();
		}else {
			currentDevice = accountBiz.findByMac(deviceMac);
		}
		if(currentDevice == null){
			view.backToMain();
		}else {
			syncDeviceData();
			view.showDeviceInfo(currentDevice);
		}
	}

	public void loadAccountSettings() {
		List<Account> accountList = accountDao.listAccounts();
		// Only the first stored account row is used; with no rows the method returns and the view
		// is left unchanged.
		if (accountList != null && accountList.size() > 0) {
			Account qa = accountList.get(0);
			logger.debug("\u53d6\u51fa\u6570\u636e\u5e93\u4e2d\u7684account\u8868==="+"TradeRemind==="+qa.getTradeRemind());
		}

		if (accountList == null || accountList.size() == 0) {
			return;
		}
		Account qa = 	accountList.get(0);
		
		int tradeRemind = qa.getTradeRemind();
		boolean deviceState = false;
		boolean notifyState = false;
		// 1 turns the switch on; 2 or any other value leaves it off, because the default is false.
		// The balance flag below follows the same rule.
		if(tradeRemind == 1){
			deviceState = true;
		}else if(tradeRemind == 2){
			deviceState = false;
		}
		
		int balanceRemind = qa.getBalanceRemind();
		if(balanceRemind == 1){
			notifyState = true;
		}else if(balanceRemind == 2){
			notifyState = false;
		}
		
		//初始化余额值
		int balanceThreshold = qa.getBalanceThreshold();
		// A stored value of 0 or less keeps the current threshold, so a row holding 0 shows 10 on
		// a fresh presenter.
		if (balanceThreshold > 0) {
			this.balanceThreshold = balanceThreshold;
		}
		String limitValue =String.format(AppContext.getContext().getString(R.string.message_setting_balance_remind_detailAll),
   				String.valueOf(this.balanceThreshold));
		view.setBalanceValue(limitValue);
		
		//extend title- 手机提醒
		logger.debug("\u53d6\u51fa\u6570\u636e\u5e93\u4e2d\u7684account\u8868==="+"PHONE==="+qa.getPhoneRemind());
		logger.debug("\u53d6\u51fa\u6570\u636e\u5e93\u4e2d\u7684account\u8868==="+"PHONE DELAY==="+qa.getPhoneDelay());

		// Index mapping: phone remind 1 with delay 5 gives 5, delay 10 gives 10, and any other
		// delay gives 0; phone remind not equal to 1 gives 2.
		int extendIndexPhone = 2;
		if(qa.getPhoneRemind() == 1){
			//提示延迟
			int delay = qa.getPhoneDelay();
			switch(delay){
			
			case 5:
				extendIndexPhone = 5;
				break;
				
			case 10:
				extendIndexPhone = 10;
				break;
			
			default:
				extendIndexPhone = 0;
				break;
			
			}
		}else {//close
			extendIndexPhone = 2;
		}
		view.updateRemindText(extendIndexPhone);
		
		//extend title- 短信提醒
		logger.debug("\u53d6\u51fa\u6570\u636e\u5e93\u4e2d\u7684account\u8868==="+"SMS==="+qa.getSmsRemind());

		boolean extendIndexMsg = false;//close
		if(qa.getSmsRemind() == 1){
			extendIndexMsg = true;//open
		}else {
			extendIndexMsg = false;//close
		}
		// Argument order is SMS switch, trade-remind switch, then balance-remind switch.
		view.setSwitchStates(extendIndexMsg, deviceState, notifyState);
	}
	
	
}
