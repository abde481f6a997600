/*
 * Drives the main tab. It pulls health data from the connected band on a background thread and
 * hands the results to the view on the UI thread. It reads transit and bank card data from the
 * device over an APDU channel, saves what it reads through dataBiz, and rebuilds the card list
 * from stored TrafficRecord rows in setCityBankInfo. Once their background task starts, both card
 * refreshes wrap their reads in ApduUtil.openChannel and closeChannel, and they hold the static
 * MainActivity.isRunning flag, which the click handlers check before opening a card screen. Step
 * refresh results come through EventBus between registerEventBus and onFailure.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.example.android.bluetoothlegatt.utils.DateUtils;
import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.dao.SleepResultRepo;
import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.entity.HeartRate;
import com.garbebex.sharkey.db.entity.SleepResult;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.repository.BloodOxygenRepository;
import com.garbebex.sharkey.db.repository.HeartRateRepository;
import com.garbebex.sharkey.db.repository.SleepResultRepository;
import com.garbebex.sharkey.db.repository.UpAppDataRepository;
import com.garbebex.sharkey.event.device.BloodOxygenEvent;
import com.garbebex.sharkey.event.device.DeviceCardEvent;
import com.garbebex.sharkey.event.device.HeartRateEvent;
import com.garbebex.sharkey.event.device.StepRefreshEvent;
import com.garbebex.sharkey.main.bean.CardItem;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.DisplayStore;
import com.garbebex.sharkey.mvp.biz.impl.MainBizImpl.ItemInfo;
import com.garbebex.sharkey.mvp.biz.model.DataModel;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCard;
import com.garbebex.sharkey.mvp.biz.model.core.CardInfoQuery;
import com.garbebex.sharkey.mvp.biz.model.core.CityInfoQuery;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkey.mvp.biz.step.StepBiz;
import com.garbebex.sharkey.mvp.biz.step.StepBizImpl;
import com.garbebex.sharkey.mvp.view.ListDataView;
import com.garbebex.sharkey.mvp.view.SettingsView;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.utils.BitUtils;
import com.garbebex.sharkey.util.BlockingWaiter;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Presenter shared by the sync, card and step parts of the tab; work that touches the device or
 * the database goes to backgroundExecutor, and every view update from that work is posted back
 * through uiExecutor.
 */
public class MainTabPresenter extends BasePresenter {
    private static final Logger logger = LoggerFactory.getLogger(MainTabPresenter.class.getSimpleName());

	 /**
	  * Replaced by setCityBankInfo in its multi-app branch, one record per shown card in list
	  * order; onBankClick looks up the clicked index here, so it relies on the list having been
	  * built by that branch.
	  */
	 List<TrafficRecord> cardList =  new ArrayList<TrafficRecord>();
	private DataModel deviceModel;
	private ListDataView view;
	private DisplayStore dataBiz;
	private SettingsView tabView;
	private StepBiz stepBiz;
	/**
	 * Released by onEventMainThread, which first stores the success flag carried by each
	 * StepRefreshEvent.
	 */
	private BlockingWaiter<Void> pedoRefreshSignal = new BlockingWaiter<Void>("refreshPedo");

	public MainTabPresenter(DisplayStore dataBiz, ListDataView view, SettingsView tabView) {
		this.dataBiz =  dataBiz;
		this.view = view;
		this.tabView = tabView;
		this.deviceModel = new DeviceManager();
		this.stepBiz = new StepBizImpl();
	}

	/* ------------------  同步设备数据 --------------------------- */
	public void syncDeviceData() {
		// A connect state of 1 counts as connected; otherwise the refresh spinner is stopped here,
		// since no background task will stop it.
		if (DeviceManager.getConnectState() != 1) {
			ToastUtil.showToast(R.string.motion_no_connect_info);
			tabView.stopRefreshing();
		} else {
			// Taken once before the background task, so every sync step below works on the same
			// device even if the current device changes meanwhile.
			final DeviceInfo device = DeviceManager.getCurrentDevice();

			backgroundExecutor.execute(new Runnable() {

				@Override
				public void run() {
					logger.debug("maintab -- 同步设备的计步数据");
					// The log text marks addItem as the step sync and removeItem as the sleep
					// sync; they run in this order, and only removeItem's result is checked.
					dataBiz.addItem(device);

					logger.debug("maintab -- 同步设备的睡眠数据");
					boolean isSuccess = dataBiz.removeItem(device);
					logger.debug("maintab -- 同步睡眠数据结果" + isSuccess);

					if(isSuccess == true){
						// refreshSyncDate writes to tabView, so it is posted to the UI thread and
						// runs only when removeItem reports success.
						uiExecutor.execute(new Runnable() {

							@Override
							public void run() {
								refreshSyncDate();
							}
						});
					}

					// 如果是心率手环，则获取最新的心率数据，立即显示，然后发送刷新手腕最新心率的事件
					if (device.getDeviceType() == 8) {
						// Only devices of type 8 take this branch, which clears dataBiz, shows the
						// newest heart-rate and blood-oxygen rows and posts an event for each one
						// found.
						dataBiz.clearAll();
						final HeartRate heartRate = new HeartRateRepository().findLatestByDevice(device.getDeviceId());
						if (null != heartRate) {
							uiExecutor.execute(new Runnable() {

								@Override
								public void run() {
									tabView.showHeartRate(heartRate);
								}
							});
							// Posted only when a heart-rate row exists, so listeners are not woken
							// for an empty result.
							EventBus.getDefault().post(new HeartRateEvent());
						}
						// 同步数据后，立即刷新界面
						dataBiz.refresh();
						//Tab界面最新的血氧信息
						final BloodOxygen bloodOxygen = new BloodOxygenRepository().getLatest(device.getDeviceId());
						// getLatest may return null when no blood-oxygen row exists for this
						// device; in that case nothing is shown and no event is posted.
						if (null != bloodOxygen){
							uiExecutor.execute(new Runnable() {

								@Override
								public void run() {
									tabView.showBloodOxygen(bloodOxygen);
								}
							});
							EventBus.getDefault().post(new BloodOxygenEvent());
						}
					}

					// Runs whether or not the sync steps succeeded, so the pull-to-refresh spinner
					// always stops.
					uiExecutor.execute(new Runnable() {

						@Override
						public void run() {
							logger.debug("");
							tabView.stopRefreshing();
						}
					});
				}
			});
		}
	}

    /**
     * Refreshes the single card at index in lst; index must be valid for lst. If the device is not
     * connected it returns before setting the loading state or the busy flag.
     */
    public void refreshCard(final List<CardItem> lst, final int index) {
		logger.info("start refreshCard...");
        if (1 != DeviceManager.getConnectState()) {
			SharkeyApplication.appLogger.debug("cardxxx - 当前未连接设备无法进行刷新");
			return;
		}
		// Set on the caller's thread before the task is queued, so clicks are refused at once; the
		// finally block below clears it.
		MainActivity.isRunning = true;
		lst.get(index).setLoading(true);
		view.showItems(lst);

        // The item type is read here, before the background task runs, so that task never touches
        // lst.
        final int itemType = lst.get(index).getType();
		backgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
                try {
					DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();

					if (deviceInfo == null) {
						return;
					} else {
						tabView.setSettingEnabled(true);
					}

					// When the band is charging the card is not read; the return still passes
					// through finally, which closes the channel and rebuilds the list.
					if (ResponseValidator.isCharging()) {

						uiExecutor.execute(new Runnable() {

							@Override
							public void run() {
								tabView.showMessageDialog(R.string.dialog_device_charging);
							}
						});
						return;
					}

					// The int from dataBiz.indexOf selects the card model, the order of reads and
					// the city code saved with the record.
					int cityCode = dataBiz.indexOf(deviceInfo);

					if (!ApduUtil.openChannel()) {
						logger.error("OpenChannel fail...");
					} else {
						switch (itemType) {
						case 0: {
							String tbNo;
							String cardType;
							com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardModel cardInfoUtil = new com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardModel(cityCode);

							// For city codes 0, 16, 17 and 31 the card type is read before the
							// balance; for other codes the balance is read first. In both cases
							// tbNo holds readCardType's result and cardType holds readBalance's,
							// and they become the record's name and balance.
							if (0 == cityCode || 16 == cityCode || 17 == cityCode || 31 == cityCode) {
								tbNo = cardInfoUtil.readCardType();
								cardType = cardInfoUtil.readBalance();
							} else {
								cardType = cardInfoUtil.readBalance();
								tbNo = cardInfoUtil.readCardType();
							}

							// Card type 0 marks a transit record and status 1 is stored with it;
							// setCityBankInfo later finds it with findByName(mac, 0).
							TrafficRecord Info = new TrafficRecord();
							Info.setDeviceId(deviceInfo.getDeviceId());
							Info.setCityCode(ByteUtils.toHexString(cityCode));
							Info.setBalance(cardType);
							Info.setCardNo(cardInfoUtil.readCardNo());
							Info.setCardName(tbNo);
							Info.setCardType(0);
							Info.setStatus(1);
							dataBiz.addRecord(Info);
						}
							break;
						// Only type 0 items are refreshed here; any other type is only logged.
						default: {
							logger.error("银行应用没有刷新按钮才对！！");
						}
							break;
						}

					}
                } catch (Exception e) {
					logger.error("refreshCard exp", e);
                } finally {
					// closeChannel runs even when openChannel failed or a read threw.
					ApduUtil.closeChannel();
					logger.info("refreshCard finally");
					// Clears the busy flag and rebuilds the list in its not-searching state on the
					// UI thread, after the channel is closed.
					uiExecutor.execute(new Runnable() {

						@Override
						public void run() {
							MainActivity.isRunning = false;
							setCityBankInfo(false);
						}
					});
				}
			}
		});
	}

	/**
	 * Reads every card the device holds and saves a record for each. The list is first shown in
	 * its searching state, then rebuilt when the reads end.
	 */
	public void refreshCityCards() {
		logger.debug("" + MainActivity.isRunning);
		uiExecutor.execute(new Runnable() {

			@Override
			public void run() {
				MainActivity.isRunning = true;
				setCityBankInfo(true);
			}
		});

		backgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					DeviceInfo deviceInfo = DeviceManager.getCurrentDevice();

					if (deviceInfo == null) {
						return;
					}
					int cityCode = dataBiz.indexOf(deviceInfo);

					if (!ApduUtil.openChannel()) {
						logger.error("cardxxx APDU open fail...");
					} else {
						// A cityCode that dataBiz.isValid accepts takes the multi-app path, which
						// saves one record per application id; otherwise transit and bank apps are
						// read separately, and a device may have both.
						if (dataBiz.isValid(cityCode)) {
							logger.debug("cardxxx 是金融多应用" + cityCode);
							loadMultiAppCards(deviceInfo);//多应用
						} else {

							if (hasTrafficApp(cityCode)) {
								String tbNo;
								String cardType;
								logger.debug("cardxxx 设备有交通应用" + cityCode);

								com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardModel cardInfoUtil = new com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardModel(cityCode);

								if (0 == cityCode || 16 == cityCode || 17 == cityCode || 31 == cityCode) {
									tbNo = cardInfoUtil.readCardType();
									cardType = cardInfoUtil.readBalance();
								} else {
									tbNo = cardInfoUtil.readCardType();
									cardType = cardInfoUtil.readBalance();
								}

								TrafficRecord Info = new TrafficRecord();
								Info.setDeviceId(deviceInfo.getDeviceId());
								Info.setCityCode(ByteUtils.toHexString(cityCode));
								Info.setBalance(cardType);
								Info.setCardNo(cardInfoUtil.readCardNo());
								Info.setCardName(tbNo);
								Info.setCardType(0);
								Info.setStatus(1);
								dataBiz.addRecord(Info);

								// Called after the transit record is saved, with the same values
								// that went into its name and balance.
								dataBiz.bindDevice(cardInfoUtil, tbNo, cardType);
							}

							if (hasBankApp(cityCode)) {
								String balance = null;
								logger.debug("cardxxx 设备有银行应用");
								CardInfoQuery cardInfoQuery = new CardInfoQuery();
								TrafficCard traCard = cardInfoQuery.getCard(cityCode);
								traCard.isValid();
								String cardType = traCard.getCardType();

								// A balance is read from the bank card only for city code 31; for
								// every other code the record is saved with a null balance.
								if (cityCode == 31){
									balance = traCard.queryBalance();
								}
								TrafficRecord Info = new TrafficRecord();
								Info.setDeviceId(deviceInfo.getDeviceId());
								Info.setCityCode(ByteUtils.toHexString(cityCode));
								Info.setCardNo(traCard.getCardNo());
								Info.setCardName(cardType);
								Info.setBalance(balance);
								// Card type 1 marks a bank record, matching findByName(mac, 1) in
								// setCityBankInfo.
								Info.setCardType(1);
								Info.setStatus(1);
								dataBiz.addRecord(Info);
							}
						}

						// The city code is looked up again after the reads, and DeviceCardEvent is
						// posted only for multi-app devices.
						if ( dataBiz.isValid(dataBiz.indexOf(deviceInfo))){
							logger.debug("");
							EventBus.getDefault().post(new DeviceCardEvent(deviceInfo));
						}
					}
                } catch (Exception e) {
					logger.error("cardxxx exception " + e);
                } finally {
					logger.info("cardxxx finally ");
					// Closing the channel here also covers the early return when no device is
					// current.
					ApduUtil.closeChannel();

					uiExecutor.execute(new Runnable() {

						@Override
						public void run() {
							MainActivity.isRunning = false;
							SharkeyApplication.appLogger.debug("cardxxx finally  setFalse");
							setCityBankInfo(false);
						}
					});
				}
			}
		});
	}

    /**
     * Returns dataBiz.getCount(), the same value setCityBankInfo uses as its city code.
     */
    public int getCityCode () {
		return dataBiz.getCount();
	}

	/**
	 * A new CityInfoQuery is built on every call, so repeated checks for one city each create a
	 * fresh query.
	 */
	public boolean hasTrafficApp(int cityCode) {
		return new CityInfoQuery().isSupported(cityCode);
	}

	public boolean hasBankApp(int cityCode) {
		return new CardInfoQuery().isSupported(cityCode);
	}

    /**
     * Rebuilds the tab's whole card list from stored records and shows it; isSearching is passed
     * into each item it creates. Both card refreshes call it on the UI thread.
     */
    public void setCityBankInfo(boolean isSearching) {
		List<CardItem> lst = new ArrayList<CardItem>();

		int cityCode = dataBiz.getCount();
		String macAddress = dataBiz.getTitle();

		logger.debug("cardxxx === setCityBankInfo,,cityCode:" + cityCode + ",deviceId:" + macAddress + ",isSearching:"
				+ isSearching);

		// With no stored device title, one placeholder item is shown and no record is read.
		if (macAddress == null) {
			lst.add(new CardItem(isSearching, 0x67, 0));
			view.showItems(lst);
			logger.debug("cardxxx === 没有连接过设备");

		} else {
			final DeviceInfo device = DeviceManager.getCurrentDevice();
			if (device == null) {
				logger.debug("cardxxx 当前无连接的设备");
			}

			if(device != null && device.isUnionPay()) {
				//银联手环
				logger.debug("");
				CardItem unionItem = new CardItem(isSearching, 0x65, 0);

				// The app info string for the device's MAC address is treated as hex; when blank a
				// fixed fallback is used, so the bit flags below can always be read.
				String appNo = SeInfoStore.getInstance().getAppInfo(device.getMacAddress());
				if (StringUtils.isBlank(appNo)) {
					appNo = "3231";
					logger.warn("get no appInfo");
				}
				logger.debug("upsupport " + appNo);

				// The hex string is turned into a string of bits; the first bit decides the
				// default bank card item and the second bit the transit item.
				String msgHex = BitUtils.toBitString(ByteUtils.fromHex(appNo));
				logger.debug("upsupport " + msgHex);

				String flag1 = msgHex.substring(0, 1);
				String flag2 = msgHex.substring(1, 2);

				//银联手环显示交通应用
				if (!flag2.equals("0")) {
					logger.debug("cardxxx === 银联设备有交通应用");

					TrafficRecord info = dataBiz.findByName(macAddress, 0);

					unionItem.setBgResId(dataBiz.getPosition(cityCode));
					unionItem.setBalanceUnit(dataBiz.getLabel(cityCode));

					if (info != null) {
						// If either a card number or a balance is stored, the item shows number,
						// name and balance with state 0; otherwise it only takes the stored
						// status.
						if (!StringUtils.isBlank(info.getCardNo()) || !StringUtils.isBlank(info.getBalance())) {
							unionItem.setState(0);
							unionItem.setCardNumber(info.getCardNo());
							unionItem.setName(dataBiz.getName(cityCode));
							unionItem.setBalance(info.getBalance());

						} else {
							unionItem.setState(info.getStatus());
						}
					}
					lst.add(unionItem);
				}

				//银联手环显示默认银行卡
				if (!flag1.equals("0")) {
					// The item shown depends on whether a default card row exists for this device,
					// so its type and last argument differ between the two cases.
					if (null != new UpAppDataRepository().findDefault(device.getDeviceId())) {
						logger.debug("cardxxx There are default card in the database");
						lst.add(new CardItem(isSearching, 0x69, 4));
					} else {
						logger.debug("cardxxx no default card");
						lst.add(new CardItem(isSearching, 0x68, 3));
					}
				}
				// This branch shows its list as built, even when both flags are 0 and the list is
				// empty.
				view.showItems(lst);
			} else {
				if (dataBiz.isValid(cityCode)) {
					logger.debug("maintab - cardxxx === 设备是多应用");

					// Stores the result in cardList so that onBankClick can map a clicked position
					// back to the same record's application id.
					cardList = dataBiz.listByName(macAddress);
					if (null != cardList) {
						for(int i=0;i < cardList.size();i++){

							final TrafficRecord info = cardList.get(i);
							// A record with a blank balance gets a plain item with no name or
							// balance, but it still fills one position, which keeps positions
							// aligned with cardList.
							if (StringUtils.isBlank(info.getBalance())) {
								lst.add(new CardItem(isSearching, 0x65, 1));
							} else {
								String label = info.getBankName() + info.getCardName();
								// When bank name and card name are both blank the label is empty.
								if (StringUtils.isBlank(info.getBankName()) && StringUtils.isBlank(info.getCardName())) {
									label = "";
								}
								CardItem item = new CardItem(isSearching, 0x00, 1);
								// The city code was saved as hex text, so it is turned back into
								// an int before looking up the background.
								item.setBgResId(dataBiz.getIndex(ByteUtils.hexToInt(info.getCityCode())));

								item.setName(label);
								String temp = AmountConverter.formatAmount(info.getBalance());
								item.setBalance(temp);
								lst.add(item);
							}
						}
					}  else {
						logger.debug("maintab - cardxxx === 设备是多应用 - 但没有多应用 - 显示默认卡片");
						lst.add(new CardItem(isSearching, 0x66, 0));
					}
				} else {

					logger.debug("maintab - cardxxx === 设备不是多应用");

					CardItem cardItem = new CardItem(isSearching, 0x65, 0);
					CardItem cardItemCard = new CardItem(isSearching, 0x65, 1);

					if (hasTrafficApp(cityCode)) {
						logger.debug("maintab - cardxxx === 设备有交通应用");

						TrafficRecord info = dataBiz.findByName(macAddress, 0);

						cardItem.setBgResId(dataBiz.getPosition(cityCode));
						cardItem.setBalanceUnit(dataBiz.getLabel(cityCode));

						if (info != null) {
							if (!StringUtils.isBlank(info.getCardNo()) || !StringUtils.isBlank(info.getBalance())) {
								cardItem.setState(0);
								cardItem.setCardNumber(info.getCardNo());
								cardItem.setName(dataBiz.getName(cityCode));
								cardItem.setBalance(info.getBalance());
							} else {
								cardItem.setState(info.getStatus());
							}
						}
					}
					if (hasBankApp(cityCode)) {
						logger.debug("maintab - cardxxx === 设备有银行应用");
						TrafficRecord info = dataBiz.findByName(macAddress, 1);

						cardItemCard.setName(dataBiz.getCode(cityCode));
						cardItemCard.setBalanceUnit(dataBiz.getDescription(cityCode));

						if (info != null) {
							if (!StringUtils.isBlank(info.getBalance())) {
								cardItemCard.setState(0);
								// For city code 31 the stored balance and card number are shown as
								// they are; for other codes only the balance is shown, passed
								// through formatAmount.
								if(cityCode==31){
									cardItemCard.setBalance(info.getBalance());
									cardItemCard.setCardNumber(info.getCardNo());
								}else{
								String balance = AmountConverter.formatAmount(info.getBalance());
								cardItemCard.setBalance(balance);
								}
							}
						}
					}
					// For city code 31 both items are always added, the bank item first; for other
					// codes each item is added only if its app is supported, with transit first.
					if (cityCode==31) {
						lst.add(cardItemCard);
						lst.add(cardItem);
					}
					else{
						if (hasTrafficApp(cityCode)) {
							lst.add(cardItem);    //城市卡信息
						}
						if (hasBankApp(cityCode)) {
							lst.add(cardItemCard);    //城市银行卡信息
						}
					}
				}
				// Keeps the view from getting an empty list in the non-UnionPay branches; the
				// placeholder is always created with searching set to true.
				if(lst.size() == 0){//列表为空时添加一个占位卡片
					lst.add(new CardItem(true, 0, 0));
					SharkeyApplication.appLogger.debug("maintab - cardxxx  == 卡片list.size() == 0");
				}
				logger.debug("");
				view.showItems(lst);
			}
		}
	}



	/* ------------------------------------ 界面点击 ----------------------------------- */

    public void onCityClick(final String cityName) {
        SharkeyApplication.appLogger.debug("");
		DeviceInfo device = DeviceManager.getCurrentDevice();
        // Opens the transit screen only when a device is current and connected, no card read is
        // running, and the city name is not one of the two disabled labels.
        if ((device != null) && (1 == DeviceManager.getConnectState()) && !MainActivity.isRunning
                && isCityEnabled(cityName)) {
            SharkeyApplication.appLogger.debug("VG card 判断是否在充电中");
            if (ResponseValidator.isCharging()) {
                logger.debug("");
                tabView.showMessageDialog(R.string.dialog_device_charging);
            } else {
                // The city code passed on comes from dataBiz.indexOf, the same value the refreshes
                // use.
                int cityCode = dataBiz.indexOf(device);

                logger.info("onCityClick to TrafficCardActivity, cityCode = " + cityCode);
                view.openTrafficCard(cityCode);
            }
        } else {
            logger.info("onCityClick do nothig because not ready!!");
        }
    }

	/**
	 * Compares the shown city name with two string resources; a match with either means the card
	 * cannot be opened.
	 */
	private boolean isCityEnabled(final String cityName) {
		return (!cityName.equals(AppContext.getContext().getString(
				R.string.main_city_card_disable)))
				&& (!cityName.equals(AppContext.getContext().getString(
						R.string.main_city_card_guanxinyiwei)));
	}

	public void onBankClick(int index) {
        logger.debug("VG card 点击进入银行界面");
        // Unlike onCityClick, this checks only the connection and the busy flag before reading the
        // current device.
        if ((1 == DeviceManager.getConnectState()) && !MainActivity.isRunning) { //转圈时不允许点击
			if (ResponseValidator.isCharging()) {
				tabView.showMessageDialog(R.string.dialog_device_charging);
			} else {
				int cityCode = dataBiz.indexOf(DeviceManager.getCurrentDevice());
				// Multi-app devices open the bank screen for the application id of the record at
				// index in cardList; other devices open it by city code only.
				if(dataBiz.isValid(cityCode))
				{
					String aid = cardList.get(index).getAid();
					logger.info("onCityClick to BankCardActivity, cityCode = {},aid = {}", cityCode,aid);
					view.openBankCard(cityCode, aid,index);
				}
				else {
					logger.info("onCityClick to BankCardActivity, cityCode = " + cityCode);
					view.openBankCard(cityCode);
				}
			}
		} else {
			logger.info("onBankClick do nothig because not ready!!");
		}
	}

	/**
	 * 添加
	 */
	public void onAddCardClick() {
		// Only the charging state is checked here; the connection and busy flag are not.
		if (!ResponseValidator.isCharging()) {
			tabView.openBankCardApply();
		} else {
			tabView.showMessageDialog(R.string.dialog_device_charging);
		}
	}

	/* ------------------------------------  private ----------------------------------- */

    private void loadMultiAppCards(DeviceInfo deviceInfo) throws Exception {
		// Reads the card number for each application id and saves it through dataBiz.saveCard. Any
		// exception goes up to refreshCityCards, which logs it.
		logger.info("start bankMultiApp...");
		CardInfoQuery cardInfoQuery = new CardInfoQuery();

		List<String> aidList = cardInfoQuery.getAidList();

		logger.info("" + aidList);

		// With a null or empty id list, nothing is saved and the method returns normally.
		if ((aidList == null) || aidList.size() == 0) {
			return;
		}
		for (int i = 0; i < aidList.size(); i++) {
			String trafficNo = cardInfoQuery.readCardNo(aidList.get(i), deviceInfo);
			logger.info("cardNum:" + trafficNo);
			dataBiz.saveCard(trafficNo, deviceInfo.getDeviceId(), aidList.get(i));
		}
	}

	/*---------------------------对外开放的数据------------------------------------*/
	public ItemInfo getStepInfo() {
		// Builds the three labels and the progress for the step panel. With no device, or a
		// negative step count, it shows "--" for distance and steps, only the unit for kcal, and
		// progress 0.
		String distanceUnit = AppContext.getContext().getString(R.string.motion_step_info_distance);
        String stepUnit = AppContext.getContext().getString(R.string.motion_step_info_step);
        String kcalUnit = AppContext.getContext().getString(R.string.motion_step_info_kcal_unit);

		DeviceInfo device = deviceModel.getDevice();
        ItemInfo stepInfo;
		if (null == device) {
			String distanceStr = "--" + distanceUnit;
			String stepStr = "--" + stepUnit;
			String kcalStr = "" + kcalUnit;
			stepInfo = new ItemInfo(distanceStr, stepStr, kcalStr, 0);

		} else {
			SportInfo sportInfo = stepBiz.getSportInfo(device.getDeviceId());
			// A negative step count is read as no data and is shown like the no-device case.
			if (sportInfo.getSteps() < 0) {
				String distanceStr = "--" + distanceUnit;
				String stepStr = "--" + stepUnit;
				String kcalStr = "" + kcalUnit;
				stepInfo = new ItemInfo(distanceStr, stepStr, kcalStr, 0);
			} else {
				new StepBizImpl();
                String distanceStr = sportInfo.getDistance() + distanceUnit;
                // Steps and calories go through formatNumber as decimal strings; distance is
                // joined to its unit unformatted. For example, 12345 steps is
                // formatNumber("12345") plus the step unit.
                String stepStr = AmountConverter.formatNumber(String.valueOf(sportInfo.getSteps())) + stepUnit;
                String kcalStr = AmountConverter.formatNumber(String.valueOf(sportInfo.getCalorie())) + kcalUnit;
                stepInfo = new ItemInfo(distanceStr, stepStr, kcalStr, sportInfo.getProgress());
			}
		}
		return stepInfo;
	}

	public DeviceInfo getDevice() {
		return deviceModel.getDevice();
	}

	// 睡眠同步结果显示
	public void refreshSyncDate() {
		// Shows today's sleep total when the latest stored result falls on the current day.
		// Otherwise it shows only today's date, or nothing at all when no device is known.
		SleepResultRepo srr = new SleepResultRepository();
		DeviceInfo deviceInfo = deviceModel.getDevice();
		if (deviceInfo == null){
			SharkeyApplication.appLogger.debug("");
			tabView.showSleep("", "", "");
		}else {
			String deviceId = deviceInfo.getDeviceId();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
			final Date currentDate = StringUtils2.getCurrentDate();
			final SleepResult sleepResult = srr.findLatestOfToday(deviceId);
			if(sleepResult == null){
				SharkeyApplication.appLogger.debug("");
				tabView.showSleep(sf.format(currentDate),"","");
			}else {
				SharkeyApplication.appLogger.debug("" + sleepResult.toString());
				final Date sleepDate = TimeUtils.parseDate(sleepResult.getDate());
				// A result from an earlier day is not shown; only the current date appears.
				if (DateUtils.isSameDay(sleepDate, currentDate)) {
					String sleepTime = TimeUtils.formatDuration(sleepResult.getDuration());
					String date = sf.format(sleepDate);
					// The first two ':'-separated parts of formatDuration's output become the two
					// time fields; for "7:30", showSleep gets "7" and "30".
					String[] time = sleepTime.split(":");
					tabView.showSleep(date, time[0], time[1]);
				} else {
					tabView.showSleep(sf.format(currentDate), "", "");
				}
			}
		}
	}

	public void registerEventBus() {
		// Must be called before step events can reach onEventMainThread; onFailure undoes it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onFailure(){
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers methods named onEventMainThread on the main thread, so the view update
	 * below runs there.
	 */
	public void onEventMainThread(final StepRefreshEvent event) {
		logger.debug("接收到计步刷新结果事件");
		// The outcome is stored before signal, so whatever wakes on pedoRefreshSignal sees this
		// event's result.
		pedoRefreshSignal.setSuccess(event.isSuccess());
		pedoRefreshSignal.signal();
		logger.debug("" + event.isSuccess());
		if (event.isSuccess()) {
			refreshStepInfo();
		}
	}

	public void refreshStepInfo() {
		// Rebuilds the step labels from stored data through getStepInfo and pushes them to the tab
		// view.
		ItemInfo stepInfo = getStepInfo();
		tabView.showStepInfo(stepInfo);
	}

}
