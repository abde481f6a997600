/*
 * Reads a transit card over APDU: balance, card number and trip history. queryBalance sends two
 * commands. The first reply's leading 16 hex characters are put into the second command, and the
 * second reply gives both the balance and the card number. getCardNumber only returns the number
 * cached by the last queryBalance, so queryBalance must run first. readRecords splits one reply
 * into 32-character records; parseRecords and buildTransactions decode a type code, a signed
 * three-byte amount and a four-byte time from each record.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.tools.CardDataUtils;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.tools.HexUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.db.entity.TradeRecord;

public class SingaporeTrafficCard extends CityCard {

	private static final Logger LOG = LoggerFactory.getLogger(SingaporeTrafficCard.class.getSimpleName());

	// 提取信息，分两步
	public static final String[] BALANCE_COMMANDS = new String[] {
		"",
		"",
	};

	// 行程信息
	public static final String[] CARD_INFO_COMMANDS = new String[] {
		"",
	};

	/**
	 * Set only by queryBalance when the second reply is longer than 128 characters; it stays null
	 * until then.
	 */
	private String cardNumber = null;

	@Override
	public int getCityCode() {
		return 13;
	}

	@Override
	public String getCityName() {
		return AppContext.getContext().getString(R.string.traffic_singapore_name);
	}

	@Override
	public String queryBalance() throws Exception {

		String balanceStr = "";
		String uid = "";
		for (int i = 0; i < BALANCE_COMMANDS.length; i++) {
			String response = null;
			if (i == 1) {
				// replaceFirst reads its first argument as a regular expression and inserts uid,
				// the first reply's leading eight bytes, into the second command.
				response = ApduUtil.sendApdu(BALANCE_COMMANDS[i].replaceFirst("", uid));
			} else {
				response = ApduUtil.sendApdu(BALANCE_COMMANDS[i]);
			}

			if (!checkResponse(BALANCE_COMMANDS[i], response)) {
				// balanceStr is assigned only after this check passes, so a failure at either step
				// returns an empty string.
				return balanceStr;
			}

			if (i == 0) {
				uid = response.substring(0, 16);
			}

			if (i == 1 && response.length() > 128) {
				// Characters 4 to 10 hold a three-byte balance: for example, 000BB8 is 3000 before
				// formatBalance.
				balanceStr = response.substring(4, 10);
				LOG.info(""+balanceStr);

				cardNumber = response.substring(16, 32);
				LOG.info(""+cardNumber);

			}
		}

		// 转换余额为10进制
		long balance = CardDataUtils.hexToLong(balanceStr);
		LOG.info("", balance);
		balanceStr = CardDataUtils.formatBalance(balance);
		LOG.info("余额查询结果为：{}", balanceStr);

		return balanceStr;
	}

	@Override
	public String getCardNumber() throws Exception {
		return cardNumber;
	}

	@Override
	public List<TrafficRecord> parseRecords(List<String> historyData) throws Exception {

		List<TrafficRecord> parseResult = new ArrayList<TrafficRecord>();

		for (int i = 0; i < historyData.size(); i++) {
			String historyDatum = historyData.get(i);
			// Only the first 16 characters are read; entries of 20 characters or fewer are
			// skipped.
			if (historyDatum.length() > 20) {
				String tag5F57 = historyDatum.substring(0, 2);
				String tag9F02 = historyDatum.substring(2, 8);
				String tag9F03 = historyDatum.substring(8, 16);

				TrafficRecord record = new TrafficRecord();
				String type = getPaymentTypeName(tag5F57);
				// Type codes that getPaymentTypeName does not know return null and are left out
				// here, while buildTransactions keeps every entry.
				if (type != null) {
					record.setDescription(type);
					record.setAmount(formatSignedAmount(tag9F02));
					record.setDateTime(CardDataUtils.toDisplayTime(tag9F03));
					parseResult.add(record);
				}
			}
		}

		return parseResult;
	}

	@Override
	public List<TradeRecord> buildTransactions(List<String> historyData) throws Exception {

		List<TradeRecord> parseResult = new ArrayList<TradeRecord>();

		for (int i = 0; i < historyData.size(); i++) {
			String historyDatum = historyData.get(i);

			if (historyDatum.length() > 20) {
				// 交易类型
				String tag5F57 = historyDatum.substring(0, 2);
				// 金额
				String tag9F02 = historyDatum.substring(2, 8);
				// 交易日期时间
				String tag9F03 = historyDatum.substring(8, 16);

				TradeRecord tradeRecord = new TradeRecord();
				tradeRecord.setTradeType("" + tag5F57);
				tradeRecord.setAmount(formatAmount(tag9F02));
				tradeRecord.setTradeTime(CardDataUtils.toRecordTime(tag9F03));
				tradeRecord.setRawData(historyDatum);
				parseResult.add(tradeRecord);
			}
		}

		return parseResult;
	}

	@Override
	public List<String> readRecords() throws Exception {
		List<String> historyData = new ArrayList<String>();
		// 发送获取交易历史记录指令
		String response = ApduUtil.sendApdu(CARD_INFO_COMMANDS[0]);
		if (response != null && response.length() >= 4) {
			// Only a reply ending in status word 9000 is split; anything else returns an empty
			// list.
			if (!"9000".equals(response.substring(response.length() - 4))) {
				LOG.info("SHARKEY_TRAFFIC返回响应状态字不是：9000", null, response);
			} else {
				// The status word is not removed before splitting. The parse methods later skip
				// pieces of 20 characters or fewer.
				List<String> responesList = CardDataUtils.splitByLength(response, 32);
				for (int j = 0; j < responesList.size(); j++) {
					historyData.add(responesList.get(j));
				}
			}
		} else {
			LOG.info("", null, response);
		}

		return historyData;
	}

	// 国际化单位
	@Override
	public String getUnit() {
		String unit = "";
		if (Locale.getDefault().getDisplayLanguage().equals("")) {
			unit = "";
		} else {
			unit = "";
		}
		return unit;
	}

	/**
	 * Maps a two-hex-digit type code to a label, or to null for any code not listed.
	 */
	private String getPaymentTypeName(String type) {
		String name = null;
		if ("07".equals(type)) {
			name = "";
		} else if ("08".equals(type)) {
			name = "";
		} else if ("09".equals(type)) {
			name = "";
		} else if ("11".equals(type)) {
			name = "Purse Disable";
		} else if ("30".equals(type)) {
			name = "Rail Payment";
		} else if ("31".equals(type)) {
			name = "Bus Payment";
		} else if ("".equals(type)) {
			name = "VEP Payment";
		} else if ("66".equals(type)) {
			name = "Cash Back";
		} else if ("75".equals(type)) {
			name = "Add Value";
		} else if ("76".equals(type)) {
			name = "Bus Refund";
		} else if ("83".equals(type)) {
			name = "AL Disable";
		} else if ("84".equals(type)) {
			name = "Purse and AL Disable";
		} else if ("85".equals(type)) {
			name = "";
		} else if ("86".equals(type)) {
			name = "";
		} else if ("87".equals(type)) {
			name = "";
		} else if ("".equals(type)) {
			name = "Retail Payment";
		}
		return name;
	}

	/**
	 * The top bit of the first amount byte marks a negative value. For FFFC18, 0xFF & 0x80 cast to
	 * byte is -128, which equals a[0], so the value is decoded as negative with a "-" prefix;
	 * 000BB8 gets "+".
	 */
	private String formatSignedAmount(String amount) {
		byte[] a = { -128 };
		// 符号位判断
		if (a[0] == (byte) (HexUtils.hexToBytes(amount)[0] & 0x80)) {
			return "-" + CardDataUtils.formatAmount(CardDataUtils.negativeHexToDecimal(amount));
		} else {
			return "+" + CardDataUtils.formatAmount(CardDataUtils.hexToDecimal(amount));
		}
	}

	/**
	 * Uses the same sign-bit test as formatSignedAmount but adds no "+" or "-" prefix.
	 */
	private String formatAmount(String amount) {
		byte[] a = { -128 };
		// 符号位判断
		if (a[0] == (byte) (HexUtils.hexToBytes(amount)[0] & 0x80)) {
			return CardDataUtils.formatAmount(CardDataUtils.negativeHexToDecimal(amount));
		} else {
			return CardDataUtils.formatAmount(CardDataUtils.hexToDecimal(amount));
		}
	}
}
