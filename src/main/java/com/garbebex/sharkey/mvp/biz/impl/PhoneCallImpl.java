/*
 * Links phone calls to the watch. The product provider turns stored product rows into the scan and
 * GATT profiles that AckWaiter uses, and it reaches AckWaiter only after unbind has run. enable
 * reconnects the bound device when credentials exist and Bluetooth is on. bind finds the caller's
 * contact name and builds a "name, time, number" text, which sendCallCommand sends to the
 * connected watch now or after a ringing delay; disable sends a call-stop command. bind and
 * sendCallCommand share the contactName and callTime fields, and all sending is gated by the first
 * account's settings and the connected device's features.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.garbebex.base.task.impl.DelayedTask;
import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.device.cmd.BtCallback;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.CallStopCmd;
import com.garbebex.sharkey.ble.device.cmd.impl.IncomingCallCmd;
import com.garbebex.sharkey.ble.device.model.AckWaiter;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.model.ProductProfile;
import com.garbebex.sharkey.ble.device.model.ProductProfileProvider;
import com.garbebex.sharkey.db.dao.ProductInfoReviseStore;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.SharkeyProductInfoRevise;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.ProductInfoReviseRepository;
import com.garbebex.sharkey.mvp.biz.DeviceBinder;
import com.garbebex.sharkey.mvp.biz.gson.ResponseUuid;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.util.executor.BackgroundExecutor;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhoneCallImpl implements DeviceBinder {
	private static final Logger logger = LoggerFactory.getLogger(PhoneCallImpl.class.getSimpleName());
	/**
	 * Static, so one reference is shared by every instance; unbind assigns it.
	 */
	private static SharkeyConnManager sharkeyCore;
	/**
	 * Builds one ProductProfile per stored product row each time getProductProfiles is called,
	 * reading the store afresh rather than caching.
	 */
	private ProductProfileProvider deviceProvider = new ProductProfileProvider() {
		ProductInfoReviseStore store = new ProductInfoReviseRepository();

		@Override
		public List<ProductProfile> getProductProfiles() {
			List<SharkeyProductInfoRevise> iList = store.findAll();
			List<ProductProfile> iAckInfo = new ArrayList<ProductProfile>();

			// A null or empty result from findAll yields an empty list, never null.
			if (iList != null && !iList.isEmpty()) {
				Iterator<SharkeyProductInfoRevise> iIter = iList.iterator();
				SharkeyProductInfoRevise iRevise = null;
				ProductProfile iAct = null;

				// One Gson instance is reused for every row's notify-UUID JSON.
				Gson iGson = new Gson();
				while (iIter.hasNext()) {
					iRevise = iIter.next();
					iAct = new ProductProfile();

					// The row holds the model's name, the name start it advertises, its type and
					// its GATT service with the write and notify characteristics.
					iAct.setModel(iRevise.getKindName());
					iAct.setNamePrefix(iRevise.getScanChar());
					// The stored type is hexadecimal text, so "1A" becomes 26 and "10" becomes 16.
					iAct.setType(Integer.parseInt(iRevise.getType(), 16));
					iAct.setServiceUuid(UUID.fromString(iRevise.getServiceUuid()));
					iAct.setWriteUuid(UUID.fromString(iRevise.getWriteUuid()));
					HashSet<UUID> uuidNotify = new HashSet<>();
					ResponseUuid iResponse;
					// Only the notify JSON parse is guarded; when it throws or gives null, the row
					// is logged and skipped and the partly filled profile is dropped.
					try {
						iResponse = iGson.fromJson(iRevise.getNotifyUuids(), ResponseUuid.class);
					} catch (Exception e) {
						logger.error("type {} uuidNotify error!", iRevise.getType());
						continue;
					}
					if (iResponse == null) {
						logger.error("type {} uuidNotify error!", iRevise.getType());
						continue;
					}
					// Duplicate UUID strings collapse into one entry because the set keeps each
					// UUID once.
					for (String str : iResponse.getNotifyUUIDS()) {
						UUID uuid = UUID.fromString(str);
						uuidNotify.add(uuid);
					}
					iAct.setNotifyUuids(uuidNotify);
					// A profile is added only after all its UUIDs have parsed, so the list holds
					// only complete profiles.
					iAckInfo.add(iAct);

				}
			}
			return iAckInfo;
		}
	};

	/**
	 * Registers the product provider with AckWaiter and caches the connection manager; AckWaiter
	 * cannot see the provider until this runs.
	 */
	@Override
	public void unbind() {
		AckWaiter.setProductProvider(deviceProvider);
		sharkeyCore = SharkeyConnManager.getInstance();
	}

	@Override
	public void enable() {
		String usr = UserManager.getUserName();
		String pwd = UserManager.getPassword();
		// Without a stored user name and password, or with Bluetooth off, no reconnect is
		// attempted.
		if (usr == null || usr.length() == 0 || pwd == null || pwd.length() == 0) {
			return;
		}

		if (!BluetoothUtil.isBluetoothOn()) {
			return;
		}

		DeviceManager manager = new DeviceManager();
		final String mac = manager.getBoundMac();
		// A null MAC means no bound device, so nothing happens; a MAC that findDeviceByMac cannot
		// resolve is also skipped.
		if (mac != null) {
			try {
				final DeviceInfo mDeviceInfo = manager.findDeviceByMac(mac);
				if (mDeviceInfo != null)
					manager.connect(mDeviceInfo);
			} catch (Exception e) {
				// Lookup and connect failures are logged and swallowed, so enable does not throw
				// from here.
				logger.error("auto connect error!", e);
			}
		}
	}

	/**
	 * Rewritten by bind on each call that passes the account check, then read while building the
	 * text sent to the watch.
	 */
	private String contactName = "";
	/**
	 * Holds the time the call was handled, formatted as "HH:mm:ss" plus two spaces, for example
	 * "09:05:03  ".
	 */
	private String callTime = "";

	@Override
	public void bind(String phoneNumber, final TelephonyManager telephonyManager) {

		// 根据来电号码查询联系人姓名，按“姓名\n来电时间\n手机号码”的格式发送至手表
		SharkeyApplication.appLogger.debug("PHONEXXX getPeopleName方法" + phoneNumber);
		// A null number is treated as an empty one so the string comparisons below cannot fail.
		if (null == phoneNumber) {
			phoneNumber = "";
		}

		AccountRepository Db = new AccountRepository();
		Account iAccount = Db.getFirstAccount();
		// With no account, or with a call remind mode of 2, nothing is looked up or sent.
		if (null != iAccount && iAccount.getCallRemindMode() != 2) {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss  "); //获取时间
			Date curDate = new Date(System.currentTimeMillis());
			callTime = formatter.format(curDate);

			String[] projection = {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER };
			// Cleared before the lookup so a name from an earlier call cannot carry over into this
			// one.
			contactName = "";
			Cursor cursor = null;
			// An empty number skips both contact queries, leaving the name empty.
			if (!phoneNumber.equals("")) {
				cursor = AppContext.getContext().getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						projection,
						ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] { phoneNumber },
						null);
			} else {
				contactName = "";
			}

			if (cursor != null) {
				if (cursor.getCount() == 0) {
					contactName = "";
				} else {
					// Every matching row is visited and each one overwrites the name, so when
					// several contacts share the exact number, the last row's name is used.
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						int nameIndex = cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
						contactName = cursor.getString(nameIndex);
					}
				}
				// The cursor is closed on both the empty and the non-empty path.
				cursor.close();
			}

			// Falls back to PhoneLookup's filter URI, with the number URI-encoded, when the exact
			// NUMBER match found nothing.
			if (contactName.equals("") && !phoneNumber.equals("")) {
				Uri personUri = android.net.Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						android.net.Uri.encode(phoneNumber));
				ContentResolver cr = AppContext.getContext()
						.getContentResolver();
				Cursor pCur = cr.query(personUri, null, null, null, null);
				if (pCur == null) {
					contactName = "";
				} else {
					if (pCur.moveToFirst()) {
						int index = pCur
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
						// A column index of -1 means the lookup cursor has no display name column,
						// so the name stays empty.
						if (index != -1) {
							contactName = pCur.getString(index);
						}

					}
					pCur.close();
				}
			}

			// The name can be non-empty only when the number is, so these three branches cover
			// every case and exactly one sends: a known contact gives "name\n09:05:03  \n5550100",
			// an unmatched number puts the unknown-name string first, and no number gives the
			// unknown-number string with an empty last line.
			if (!contactName.equals("") && !phoneNumber.equals("")) {
				final String content = contactName + "\n"
						+ callTime + "\n" + phoneNumber;
				sendCallCommand(content, telephonyManager);
			} else if (contactName.equals("") && !phoneNumber.equals("")) {
				contactName = AppContext.getContext().getString(R.string.unknown_name);
				final String content = contactName + "\n"
						+ callTime + "\n" + phoneNumber;
				sendCallCommand(content, telephonyManager);
			} else if (contactName.equals("") && phoneNumber.equals("")) {
				contactName = AppContext.getContext().getString(R.string.unknown_number);
				final String content = contactName + "\n"
						+ callTime + "\n" + phoneNumber;
				sendCallCommand(content, telephonyManager);
			}

			SharkeyApplication.appLogger.debug("PHONEXXX "+"手机号码:" + contactName + "来电时间"
					+ callTime + "联系人名称" + phoneNumber);
		}
	}

	/**
	 * 按账户设置的通知时机向手表发送来电指令，设备不支持显示来电内容时只发送空内容
	 */
	private void sendCallCommand(String command, final TelephonyManager telephonyManager) {
		logger.info("phonecallcmd start sendToWatch");

		// Nothing is sent when no device is connected.
		DeviceInfo iDevInfo = DeviceManager.getConnectedDevice();

		if (iDevInfo != null) {
			// Devices without phone-content support receive the command with null content instead
			// of the text.
			if (!iDevInfo.getFeatures().isPhoneContentSupport()) {
				command = null;
			}
			logger.info("phonecallcmd isPhoneContentSupport:" + iDevInfo.getFeatures().isPhoneContentSupport());
			AccountRepository Db = new AccountRepository();
			Account iAccount = Db.getFirstAccount();
			if (null != iAccount) {
				// The first account's phone delay picks the timing: 0 sends now, 5 and 10 wait
				// that many seconds while the phone still rings, and any other value sends
				// nothing.
				int notifVerb = iAccount.getPhoneDelay();
				if (notifVerb == 0) {// 立刻通知
					SharkeyApplication.appLogger.debug("PHONEXXX 向设备发送来电指令" + command);
					final String phoneCommand = command;
					// The send is handed to BackgroundExecutor and scheduled through execBiz as a
					// DelayedTask with a 0 ms delay; failures while scheduling are printed and
					// swallowed.
					BackgroundExecutor.getInstance().execute(new Runnable() {

						@Override
						public void run() {
							try {
								SharkeyConnManager.getInstance().execBiz(
										new DelayedTask(new Callable<Boolean>() {
											@Override
											public Boolean call() throws Exception {
												new IncomingCallCmd(phoneCommand).send(new BtCallback() {
													@Override
													public void onResponse(BtResponse iRsp) {
														SharkeyApplication.appLogger.debug("PHONEXXX 向设备发送来电指令成功");
													}
												});
												// The callable always returns null; the BtCallback
												// only logs the response.
												return null;
											}
										}, 0, 15 * 1000));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

				} else if (notifVerb == 5) {// 响铃5秒通知
					// The call state is checked here, when the send is scheduled, and again after
					// the 5 s wait.
					switch (telephonyManager.getCallState()) {
						// If the phone is no longer ringing at this point, the send is not
						// scheduled at all.
						case TelephonyManager.CALL_STATE_RINGING:
							logger.info("==ringing after 5s");
							// The connected device is read again here, and nothing is scheduled if
							// it has disconnected since the check above.
							final DeviceInfo iDeviceInfo = DeviceManager.getConnectedDevice();
							final String phoneCommand = command;
							if (iDeviceInfo != null) {
								BackgroundExecutor.getInstance().execute(new Runnable() {

									@Override
									public void run() {
										try {
											SharkeyConnManager.getInstance().execBiz(
													new DelayedTask(new Callable<Boolean>() {
														@Override
														public Boolean call()
																throws Exception {
															// If the call was answered or ended during the wait,
															// the state is no longer ringing and nothing is
															// sent.
															if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
																return null;
															}
															new IncomingCallCmd(phoneCommand)
																	.send(new BtCallback() {
																		@Override
																		public void onResponse(
																				BtResponse iRsp) {
																			SharkeyApplication.appLogger.debug("PHONEXXX 向设备发送来电指令成功");
																		}

																	});
															return null;
														}
													}, 5 * 1000, 15 * 1000));
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								});
							}
							break;
						default:
							logger.info("==not ringing after 5s");
							break;
					}

				} else if (notifVerb == 10) {// 响铃10秒通知
					// Same flow as the 5 s branch, with a 10 000 ms delay before the ringing state
					// is checked again.
					switch (telephonyManager.getCallState()) {
						case TelephonyManager.CALL_STATE_RINGING:
							logger.info("==ringing after 10s");
							final DeviceInfo iDeviceInfo = DeviceManager.getConnectedDevice();
							final String phoneCommand = command;
							if (iDeviceInfo != null) {
								BackgroundExecutor.getInstance().execute(new Runnable() {

									@Override
									public void run() {
										try {
											SharkeyConnManager.getInstance().execBiz(
													new DelayedTask(new Callable<Boolean>() {
														@Override
														public Boolean call()
																throws Exception {
															if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
																return null;
															}
															new IncomingCallCmd(phoneCommand)
																	.send(new BtCallback() {
																		@Override
																		public void onResponse(
																				BtResponse iRsp) {
																			SharkeyApplication.appLogger.debug("PHONEXXX 向设备发送来电指令成功");
																		}

																	});
															return null;
														}
													}, 10 * 1000, 15 * 1000));
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								});
							}
							break;
						default:
							logger.info("==not ringing after 10s");
							break;
					}

				}
			}
		}
	}

	/**
	 * Sends the call-stop command only under the same account check as bind, and only when a
	 * device is connected.
	 */
	@Override
	public void disable() {
		AccountRepository Db = new AccountRepository();
		Account iAccount = Db.getFirstAccount();
		if (null == iAccount) {
			return;
		}
		if (iAccount.getCallRemindMode() == 2) {
			return;
		}
		DeviceInfo iDevInfo = DeviceManager.getConnectedDevice();
		if (null == iDevInfo) {
			return;
		}

		// Only product type 1 gets the stop command, and only when AppContext.isVersionAtLeast
		// accepts its firmware against "1.76"; other types get nothing.
		if (1 == iDevInfo.getProductType()) {
			if (!AppContext.isVersionAtLeast(iDevInfo.getFirmwareVersion(), "1.76")) {
				return;
			}
			new CallStopCmd().execute();
		}
	}
}
