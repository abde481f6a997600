/*
 * Runs the shared card-reading flow for the reader subclasses. onNewIntent stores the intent,
 * checkIntent pulls the tag and its ID from it, and checkCardType probes the card through
 * TagIsoService. That probe fills publicInfo, cardStatusInfo, pbocInfo, walletType and
 * cpuPreBalance. Each rejected check posts a FAILURE message carrying the error's description to
 * the caller's Handler, and subclasses post their own success messages. The three calls must run
 * in that order on one instance, because each one reads fields that the previous one set.
 */
package com.evvonix.nfclibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvonix.nfclibrary.enums.ErrorEnums;
import com.evvonix.nfclibrary.iso.CardStatusInfo;
import com.evvonix.nfclibrary.iso.PbocInfo;
import com.evvonix.nfclibrary.iso.PhysicalCard;
import com.evvonix.nfclibrary.iso.PublicInfo;
import com.evvonix.nfclibrary.service.CardResponseException;
import com.evvonix.nfclibrary.service.TagIsoService;
import com.evvonix.nfclibrary.service.TagMifareService;
import com.evvonix.nfclibrary.util.StringUtil;

import java.io.IOException;

public class Nfc {
	/**
	 * Values of Message.what: 0 carries a success string from a subclass, and 1 carries an error
	 * description from failureCallback.
	 */
	protected static final int PAY_RESPROND = 0;
	protected static final int FAILURE = 1;
	protected Intent mIntent;
	protected Activity mActivity;
	protected Handler mHandler;
	protected Tag tag;
	protected TagIsoService isoService;
	protected TagMifareService m1Service;
	public byte[] extraId;

	public PhysicalCard physicalCard;
	public short sak;
	/**
	 * Both flags are read only at the end of checkCardType, after the balance check. Clearing
	 * allowM1 rejects the card with _3031, and clearing allowWithoutM1 rejects it with _3032.
	 */
	public boolean allowM1 = true; // 允许含有M1
	public boolean allowWithoutM1 = true; // 允许不含有M1
	public boolean param3 = true;
	public CardStatusInfo cardStatusInfo;
	public PbocInfo pbocInfo;
	public PublicInfo publicInfo;
	public String walletType;
	/**
	 * Parsed from the hex string that getBalanceHex returns; NfcBalance divides it by 100 for
	 * display.
	 */
	public int cpuPreBalance;
	private MifareClassic nfcTag;

	public Nfc(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
	}

	/**
	 * The intent is stored before the Activity is checked, so a null Activity still leaves mIntent
	 * set when the exception is thrown.
	 */
	protected void onNewIntent(Intent intent) {
		if (intent == null) {
			throw new NullPointerException("Intent 不能这空！");
		}
		mIntent = intent;
		if (mActivity == null) {
			throw new NullPointerException("Activity 不能这空！");
		}
	}

	// 检查 Intent 是否为 TECH_DISCOVERED，并读取标签
	protected boolean checkIntent() {
		boolean flag = true;
		// Any other action, including a null one, posts _3021 and leaves tag and extraId as the
		// previous call set them.
		if (!NfcAdapter.ACTION_TECH_DISCOVERED.equals(mIntent.getAction())) {
			flag = false;
			Log.i("NFC", "操作错误：——3021");
			failureCallback(ErrorEnums._3021);
		} else {
			extraId = mIntent.getByteArrayExtra(NfcAdapter.EXTRA_ID); // 标签ID
			tag = mIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG); // 标签实例
			Log.i("NFC", "checkIntent extraId = " + extraId);
		}
		return flag;
	}

	/**
	 * 读取标签的 SAK
	 * 
	 */
	@SuppressLint("NewApi")
	public boolean searchCard() {
		// Always returns true. When the tag has no NfcA technology, sak keeps whatever value it
		// had before.
		boolean flag = true;
		NfcA nfcA = NfcA.get(tag);
		if (nfcA != null) {
			sak = nfcA.getSak();
		}
		return flag;
	}

	/**
	 * 
	 * 判断是否是CPU卡
	 * 
	 * @return CPU 卡返回true
	 */
	public boolean isCpuTag() {
		boolean result = false;
		byte[] apdu = new byte[] { (byte) 0xC4, (byte) 0xFE, (byte) 0x00,
				(byte) 0x00, (byte) 0x00 };
		// Uses its own short-lived connection, which is closed after the probe, so checkCardType
		// must open a new one.
		isoService = new TagIsoService(tag);
		if (isoService != null) {
			try {
				isoService.tagConnect();
				byte[] resp = isoService.transceive(apdu);
				String sPhycialid = StringUtil.byteArrayToHexString(resp);
				Log.i("NFC", "sPhycialid = " + sPhycialid);
				// Tests the last two response bytes as hex text: a reply ending 90 00 gives a
				// string ending in "9000", and the card counts as a CPU card.
				if (sPhycialid.substring(sPhycialid.length() - 4,
						sPhycialid.length()).equals("9000")) {
					isoService.tagClose();
					isoService = null;
					result = true;
				} else {
					isoService.tagClose();
					isoService = null;
				}
			} catch (CardResponseException e) {
				isoService.tagClose();
			} catch (IOException e) {
				isoService.tagClose();
			}
		}
		return result;
	}

	/**
	 * ISO 操作
	 * 
	 */
	@SuppressLint("NewApi")
	protected boolean checkCardType() {
		// Returns true only when every check below passes. Each rejection posts one failure and
		// returns false.
		boolean flag = false;
		if (searchCard()) {
			if(isCpuTag()){
				isoService = new TagIsoService(tag);
				if (isoService.getIsoTag() == null) { // 获取ISO操作时，T值为null
					failureCallback(ErrorEnums._3023);
				} else {
					walletType = "01";
					try {
						isoService.tagConnect();

						// 进行 SELECT DDF1 文件
						try {
							// Any failure while reading or parsing the physical number, or while
							// selecting DDF1, closes the tag and ends with _3041.
							String phycialNumber = StringUtil
									.byteArrayToHexString(isoService
											.getPhysicalNumber());// 物理卡号
							physicalCard = PhysicalCard.parseFrom(phycialNumber);
							isoService.selectByName(NfcConstant.DDF1);
						} catch (Exception e) {
							isoService.tagClose();
							failureCallback(ErrorEnums._3041);
							return flag;
						}

						// Both reads come from the DDF1 application just selected, so they must
						// stay before the ADF3 select below.
						publicInfo = isoService.getPublicInfo();
						cardStatusInfo = isoService.getCardStatusInfo();
						if (!"00".equals(cardStatusInfo.userListMark)) { // 判断存在用户名单
																			// 标志
																			// 是否为
																			// 可用状态
							failureCallback(ErrorEnums._3043);
							isoService.tagClose();
						} else {
							// pbocInfo comes from the ADF3 application, so it must be read after
							// this select.
							isoService.selectByName(NfcConstant.ADF3);
							pbocInfo = isoService.getPbocInfo();
							if (!"00".equals(pbocInfo.enabledFlag)) { // 判断pboc
																		// 标志
																		// 是否打开
								failureCallback(ErrorEnums._3150);
								isoService.tagClose();
							} else {
								String sBalanceHex;
								try {
									sBalanceHex = isoService.getBalanceHex();
									// Both values are hex strings. For example, a balance of
									// "03E8" is 1000 and a limit of "2710" is 10000, so the card
									// passes. A balance above the limit, or text that fails to
									// parse, ends with _3155.
									cpuPreBalance = Integer.parseInt(sBalanceHex,16);
									int nAmountLimit = Integer.parseInt(pbocInfo.amountLimit, 16);
									if (cpuPreBalance > nAmountLimit) { // 判断用户
																		// 卡上的
																		// 余额
																		// 是否
																		// 小于
																		// 账户
																		// 的
																		// 余额限制
										failureCallback(ErrorEnums._3155);
										isoService.tagClose();
										return flag;
									}
								} catch (Exception e) {
									failureCallback(ErrorEnums._3155);
									isoService.tagClose();
									return flag;
								}
								if (!allowM1) { // 判断是否支持 M1
									failureCallback(ErrorEnums._3031);
									isoService.tagClose();
								} else {
									try {
										// walletType becomes "00" once this select returns
										// normally. A returned response ends with _3024 on both
										// paths below, whatever its status byte and whether
										// MifareClassic is present. Only an exception from the
										// select reaches the allowWithoutM1 check.
										byte[] adf1 = isoService
												.selectByName(NfcConstant.ADF1);
										walletType = "00";
										nfcTag = MifareClassic.get(tag);
										if (adf1 != null && nfcTag != null
												&& adf1[adf1.length - 2] != (byte) 0x6A) { // 具有ADF1文件
											failureCallback(ErrorEnums._3024);
											isoService.tagClose();
											return flag;
										}
										Log.i("NFC", "没有M1标签");
										failureCallback(ErrorEnums._3024);
										isoService.tagClose();
										return flag;
									} catch (CardResponseException e) {
										Log.i("NFC", "no ADF1");
										isoService.tagClose();
									} catch (IOException e) {
										isoService.tagClose();
									}
									// Reached only after the ADF1 select threw, so when
									// allowWithoutM1 is set the method succeeds with walletType
									// still "01".
									if (!allowWithoutM1) { // 是否允许不含M1卡标签的用户
										failureCallback(ErrorEnums._3032);
									} else {
										isoService.tagClose();
										flag = true;
									}
								}
							}
						}
					} catch (CardResponseException e) {
						// A CardResponseException or IOException from any card command not caught
						// further in closes the tag and posts _3045.
						isoService.tagClose();
						Log.i("NFC", "操作错误：——3045");
						failureCallback(ErrorEnums._3045);
					} catch (IOException e) {
						isoService.tagClose();
						failureCallback(ErrorEnums._3045);
					}
				}
			}else{
				// Non-CPU cards are marked "02" and rejected with _3042; the sak read by
				// searchCard is not consulted.
				walletType = "02";
				failureCallback(ErrorEnums._3042);
			}
		}
		return flag;
	}

	// ISO 操作失败
	protected void failureCallback(ErrorEnums errorEnums) {
		// Sends the description text rather than the enum, so receivers see only a String in
		// msg.obj.
		Message message = new Message();
		message.what = FAILURE;
		message.obj = errorEnums.getDesc();
		mHandler.sendMessage(message);
	}
}
