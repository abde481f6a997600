/*
 * Reads a city transit card over APDU: its balance, its card number and its history records.
 * queryBalance requires every balance command to succeed, takes the data part of the last reply as
 * a hex balance and subtracts an offset from it. It returns a formatted value only when the result
 * lies between MIN_BALANCE and MAX_BALANCE_LIMIT. getCardNumber reads a byte-reversed field from
 * the card-info reply. parseRecords and buildTransactions share one fixed record layout and one
 * filter: amount at characters 10 to 18, type at 18 to 20, time at 32 to 46. The first builds
 * display records; the second builds stored records that keep the raw data.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkey.tools.CardDataUtils;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.tools.HexUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.db.entity.TradeRecord;

public class ShenzhenTrafficCard extends CityCard {

	/**
	 * The accepted range is inclusive at both ends: -10000 passes and -10001 is rejected. Any
	 * value outside the range yields an empty string.
	 */
	public static final int MIN_BALANCE = -10000;	// 合理余额范围:-10000-999999
	public static final int MAX_BALANCE_LIMIT = 999999;
	public static final String BALANCE_TEXT = "";
	public static final String RECORD_TEXT = "";

	private static final Logger LOG = LoggerFactory.getLogger(ShenzhenTrafficCard.class.getSimpleName());

	public static final String[] BALANCE_COMMANDS = new String[] {
		"",
		"",
	};

	private static final String[] CARD_INFO_COMMANDS = new String[] {
		"",
	};

	@Override
	public int getCityCode() {
		return 1;
	}

	@Override
	public String getCityName() {
		return AppContext.getContext().getString(R.string.traffic_shenzhen_name);
	}


	@Override
	public String queryBalance() throws Exception {

		// 保存提取到的余额数据
		String tag9F79 = "";

		// 发送余额查询指令
		for (int i = 0; i < BALANCE_COMMANDS.length; i++) {
			String response = ApduUtil.sendApdu(BALANCE_COMMANDS[i]);
			if (!checkResponse(BALANCE_COMMANDS[i], response)) {
				// On a failed reply the loop stops with tag9F79 still empty, so the method returns
				// an empty string.
				break;
			}

			// 在第二条指令中查找余额
			if (i == BALANCE_COMMANDS.length - 1) {
				// 取命令返回的响应信息（去res）
				String responseData = response.substring(0, response.length() - 4);
				if (responseData != null && responseData.length() != 0) {
					tag9F79 = responseData;
					LOG.info("" + responseData + "");
				} else {
					LOG.info("" +  responseData +
							"");
				}
			}
		}

		// 处理余额
		String ret;
		if (tag9F79 != null && tag9F79.length() != 0) {
			// 余额偏移量
			String offset = "";
			long offsetLong = Long.valueOf(offset, 16);

			// 转换余额为10进制
			long balance = CardDataUtils.hexToLong(tag9F79) - offsetLong;
			LOG.info("" + balance + "");

			if (balance <= MAX_BALANCE_LIMIT && balance >= MIN_BALANCE) {
				// 格式化余额
				ret = CardDataUtils.formatBalance(balance);
				LOG.info("" + "" + ret);
			} else if (balance > 999999) {
				ret = "";
				LOG.info("" + "" + "");
			} else {
				ret = "";
				LOG.info("" + "" + "");
			}

		} else {
			// tag9F79 is empty here, so the empty string is returned unchanged.
			ret = tag9F79;
		}

		return ret;
	}

	@Override
	public String getCardNumber() throws Exception {
		String response = "";
		String cardNumber;

		// 发送读取卡信息指令
		for (int i = 0; i < CARD_INFO_COMMANDS.length; i++) {
			response = ApduUtil.sendApdu(CARD_INFO_COMMANDS[i]);
			// Any failing command aborts with an empty card number, and later commands are not
			// sent.
			if (!ResponseValidator.isSuccess(response)) {
				LOG.error("", CARD_INFO_COMMANDS[i]);
				cardNumber = "";
				return cardNumber;
			}
		}

		// 获取卡面号（去掉状态字）
		cardNumber = response.substring(0, response.length() - 4);
		// A blank field is returned as it is, with only an error logged.
		if (StringUtils.isBlank(cardNumber)) {
			LOG.error("");
		} else if (cardNumber.length() < 40) {
			LOG.error("");
			cardNumber = "";
		} else {
			// 取卡面号字段，按字节逆序后转为10进制
			byte[] cardBytes = HexUtils.hexToBytes(StringUtils.substring(cardNumber, 32, 40));
			ArrayUtils.reverse(cardBytes);
			cardNumber = String.valueOf(HexUtils.hexToNumber(HexUtils.bytesToHex(cardBytes)));
			LOG.info("", cardNumber);
		}
		return cardNumber;
	}

	/**
	 * Records keep only entries that pass the filter below; the rest are dropped without notice,
	 * so the list can be shorter than historyData.
	 */
	@Override
	public List<TrafficRecord> parseRecords(List<String> historyData) throws Exception {

		List<TrafficRecord> parseResult = new ArrayList<TrafficRecord>();

		for (int i = 0; i < historyData.size(); i++) {
			String historyDatum = historyData.get(i);
			// A length of at least 46 makes substring(32, 46) safe. Shorter entries are skipped.
			if (historyDatum.length() > 45) {
				// The last four characters of the entry take part in the filter below.
				String offset = historyDatum.substring(historyDatum.length() - 4);
				// 金额
				String tag9f79 = historyDatum.substring(10, 18);
				// 交易类型
				String tag9f16 = historyDatum.substring(18, 20);
				// 交易日期时间
				String tag9a_9f21 = historyDatum.substring(32, 46);

				// An entry is kept only when the first hex digit of the amount, the trailing four
				// characters and the type code all pass these checks.
				if (!"".equals(tag9f79.subSequence(0, 1)) && "".equals(offset) && !"".equals(tag9f79)
						&& ("".equals(tag9f16) || "".equals(tag9f16) || "".equals(tag9f16))) {

					TrafficRecord record = new TrafficRecord();

					// **1.设置描述信息和金额信息**
					if ("".equals(tag9f16)) {
						record.setDescription(AppContext.getContext().getString(R.string.traffic_recharge));
						record.setAmount("" + CardDataUtils.formatAmount(CardDataUtils.hexToDecimal(tag9f79)));
					} else if ("".equals(tag9f16) || "".equals(tag9f16)) {
						record.setDescription(AppContext.getContext().getString(R.string.traffic_custom));
						record.setAmount("" + CardDataUtils.formatAmount(CardDataUtils.hexToDecimal(tag9f79)));
					}

					// **2.设置交易日期时间到前端 **
					record.setDateTime(tag9a_9f21.substring(4, 6) + "" + tag9a_9f21.substring(6, 8) + " "
							+ tag9a_9f21.substring(8, 10) + "" + tag9a_9f21.substring(10, 12));

					parseResult.add(record);
				}
			}
		}

		return parseResult;
	}

	/**
	 * Uses the same layout and nearly the same filter as parseRecords. It stores the unformatted
	 * 14-character time and the whole raw entry for later use.
	 */
	@Override
	public List<TradeRecord> buildTransactions(List<String> historyData) throws Exception {

		List<TradeRecord> parseResult = new ArrayList<TradeRecord>();

		for (int i = 0; i < historyData.size(); i++) {
			String historyDatum = historyData.get(i);
			if (historyDatum.length() > 45) {
				String offset = historyDatum.substring(historyDatum.length() - 4);
				// 金额
				String tag9f79 = historyDatum.substring(10, 18);
				// 交易类型
				String tag9f16 = historyDatum.substring(18, 20);
				// 交易日期时间
				String tag9a_9f21 = historyDatum.substring(32, 46);

				if (!"".equals(tag9f79.subSequence(0, 1)) && "".equals(offset)
						&& ("".equals(tag9f16) || "".equals(tag9f16) || "".equals(tag9f16))) {

					TradeRecord tradeRecord = new TradeRecord();
					// **1.设置描述信息**
					if ("".equals(tag9f16)) {
						tradeRecord.setTradeType("");
					} else if ("".equals(tag9f16) || "".equals(tag9f16)) {
						tradeRecord.setTradeType("");
					}

					// **2.设置金额信息**
					tradeRecord.setAmount(CardDataUtils.formatAmount(CardDataUtils.hexToDecimal(tag9f79)));

					// **3.设置交易日期时间到前端 **
					tradeRecord.setTradeTime(tag9a_9f21);

					// **4.设置tlv数据 **
					tradeRecord.setRawData(historyDatum);

					parseResult.add(tradeRecord);
				}
			}
		}

		return parseResult;
	}

	@Override
	public int getBackgroundResId() {
		return R.drawable.main_city_bg_shenzhen;
	}
}
