/*
 * Reads a city transit card by sending APDU commands and turns the replies into a display balance
 * and a card number. queryBalance sends the balance commands in order and stops at the first reply
 * that fails checkResponse. It takes an 8-hex-digit balance from the second reply and, only when
 * that balance is all zeros, a 6-hex-digit value from the third reply. Either value is converted
 * from hex and formatted. getCardNumber reads a decimal card number from the second card-info
 * reply.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkey.tools.CardDataUtils;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShenyangTrafficCard extends CityCard {

	/**
	 * Caps only the balance from the second reply: 000F4240 gives 1000000, which is above 999999,
	 * so the result is empty. The third-reply value is never checked against it.
	 */
	public static final int MAX_BALANCE = 999999;	// 合理余额上限
	public static final String BALANCE_TEXT = "";

	private static final Logger LOG = LoggerFactory.getLogger(ShenyangTrafficCard.class.getSimpleName());

	public static final String[] BALANCE_COMMANDS = new String[] {
		"",
		"",
		"",
	};

	public static final String[] CARD_INFO_COMMANDS = new String[] {
		"",
		"",
	};

	@Override
	public int getCityCode() {
		return 10;
	}

	@Override
	public String getCityName() {
		return AppContext.getContext().getString(R.string.traffic_shenyang_name);
	}

	@Override
	public String queryBalance() throws Exception {

		String balanceStr = "";
		String extraBalance = "";

		// 发送余额查询指令
		for (int i = 0; i < BALANCE_COMMANDS.length; i++) {
			String response = ApduUtil.sendApdu(BALANCE_COMMANDS[i]);
			// A failed command ends the whole query with an empty string, even when earlier
			// replies were usable.
			if (!checkResponse(BALANCE_COMMANDS[i], response)) {
				return "";
			}

			if (i == 1) {
				// 取命令返回的响应信息（去res）
				balanceStr = response.substring(0, response.length() - 4);
				if (balanceStr == null || balanceStr.length() != 8) {
					LOG.info("" +  balanceStr +
							"");
					return "";
				}

				if (!"00000000".equals(balanceStr)) {
					LOG.info("" + "" + balanceStr +
							"");
					// A non-zero balance is final, so the third command is never sent.
					break;
				}
				// 余额全零时改用第三条指令的结果
				balanceStr = "";
			}

			if (i == 2) {
				String response0 = response.substring(0, response.length() -4);
				if (response0 == null || response0.length() < 40) {
					LOG.info("" + "" + response0 +
							"");
					return "";
				}
				
				// Takes six hex digits, three bytes, starting at character 38 of the data.
				extraBalance = response0.substring(38, 44);
				LOG.info("" + "" + extraBalance +
						"");
			}
		}

		// 处理余额
		String ret = "";
		// A non-empty balanceStr always wins; extraBalance is used only when balanceStr was
		// cleared.
		if (balanceStr.length() != 0) {
			// 转换余额为10进制
			long balance = CardDataUtils.hexToLong(balanceStr);
			LOG.info("" + balance +
					"");

			if (balance <= MAX_BALANCE) {

				// 格式化余额
				ret = CardDataUtils.formatBalance(balance);
				LOG.info("" + "" + ret);

			} else {
				ret = "";
				LOG.info("" + "" + "");
			}
		} else if (extraBalance.length() != 0) {
			long balance2 = CardDataUtils.hexToLong(extraBalance);
			LOG.info("" + "" + balance2 + "");

			if (balance2 == 0) {
				ret = CardDataUtils.formatBalance(balance2);
			} else {
				ret = "" + CardDataUtils.formatBalance(balance2);
			}
			
			LOG.info("" + ret);
		} else {
			ret = "";
		}

		return ret;
	}

	@Override
	public String getCardNumber() throws Exception {
		String cardNumber = "";

		// 发送读取卡信息指令
		for (int i = 0; i < CARD_INFO_COMMANDS.length; i++) {
			String response = ApduUtil.sendApdu(CARD_INFO_COMMANDS[i]);
			if (!ResponseValidator.isSuccess(response)) {
				break;
			}

			// Uses characters 32 to 40 (bytes 16 to 19) of the second reply. If the first command
			// fails, the loop breaks and the result stays empty.
			if (i == 1 && response.length() > 40) {
				String temp = response.substring(32, 40);
				LOG.info("" + temp + "");
				cardNumber = CardDataUtils.hexToDecimal(temp);
				LOG.info("" + cardNumber + "");
			}
            
		}

		return cardNumber;
	}
}
