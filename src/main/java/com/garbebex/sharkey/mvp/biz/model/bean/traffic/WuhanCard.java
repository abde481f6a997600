/*
 * Reads a Wuhan transit card. queryBalance takes the inherited CityCard balance and reformats it
 * under the MAX_BALANCE cap. getCardNumber sends the two COMMANDS and cuts a 16-character card
 * number from the second response, returning EMPTY_TEXT when a step fails.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.utils.ResponseValidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WuhanCard extends CityCard {
    /**最大的余额**/
    public static final int MAX_BALANCE = 999999;
    public static final String EMPTY_TEXT = "";
    private static final Logger LOG = LoggerFactory.getLogger(WuhanCard.class.getSimpleName());

    public static final String[] COMMANDS = {
            EMPTY_TEXT,
            EMPTY_TEXT
    };

    @Override
    public int getCityCode() {
        return 2;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_wuhan_name);
    }

    /**
     * 查询【武汉通】余额
     * @return 武汉通余额
     * @throws Exception 查询余额时指令交互失败时抛出
     */
    @Override
    public String queryBalance() throws Exception {
        // A null or empty inherited result is returned as is, without parsing.
        String balance = super.queryBalance();
        if((null != balance) && (balance.length() != 0)){
            // Example: a parsed 1000000 exceeds MAX_BALANCE and becomes EMPTY_TEXT, while 999999
            // is still formatted.
            long balanceVal = AmountConverter.parseBalance(balance);
            LOG.info(EMPTY_TEXT + balanceVal + EMPTY_TEXT);

            //金额超出显示范围
            if (balanceVal > MAX_BALANCE) {
                balance = EMPTY_TEXT;
                LOG.info(EMPTY_TEXT + EMPTY_TEXT + EMPTY_TEXT);
            }else {
                balance = AmountConverter.formatBalance(balanceVal);
                LOG.info(EMPTY_TEXT + balance);
            }
        }
        return balance;
    }

    /**
     * 查询【武汉通】卡号
     * @return 武汉通卡号
     * @throws Exception: 查询卡号指令交互失败时抛出
     */
    @Override
    public String getCardNumber() throws Exception {
        String apduReturn = "";
        String cardNum = EMPTY_TEXT;
        // The first response that fails ResponseValidator.isSuccess ends the loop and leaves
        // cardNum as EMPTY_TEXT.
        for (int cmdIndex = 0; cmdIndex < COMMANDS.length; cmdIndex++) {
            apduReturn = ApduUtil.sendApdu(COMMANDS[cmdIndex]);
            if (!ResponseValidator.isSuccess(apduReturn)) {
                break;
            }
            if (cmdIndex == 1) {
                // Second response only: after the four-character status is removed, the data must
                // hold at least 40 characters. The card number is characters 24..40, 16 in all.
                String apduResult = apduReturn.substring(0, apduReturn.length() - 4);
                if ((apduResult == null) || (apduResult.length() < 40)) {
                    LOG.debug(EMPTY_TEXT + apduResult + EMPTY_TEXT);
                    break;
                }
                LOG.debug(EMPTY_TEXT + apduResult + EMPTY_TEXT);
                cardNum = apduResult.substring(24, 40);
                LOG.debug(EMPTY_TEXT + cardNum + EMPTY_TEXT);
            }
        }
        return cardNum;
    }
}
