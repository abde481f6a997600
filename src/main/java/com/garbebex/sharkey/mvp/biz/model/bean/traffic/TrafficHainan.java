/*
 * Reads a Hainan transit card over APDU. queryBalance sends two commands in order and parses the
 * last response as the balance. getCardNumber sends one command and returns its data part. Both
 * strip the trailing four-hex-character status word and fall back to DEFAULT_VALUE when a command
 * is rejected.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 海南市城市交通卡
 */
public class TrafficHainan extends CityCard{
    private static final Logger LOG = LoggerFactory.getLogger(TrafficHainan.class.getSimpleName());
    //要显示的最大金额
    public static final int MAX_AMOUNT = 999999;
    public static final String DEFAULT_VALUE = "";

    /**
     * Only the second response is parsed; the first only has to pass checkResponse.
     */
    public static final String[] balanceCommands8 = {DEFAULT_VALUE,DEFAULT_VALUE};
    public static final String[] cardCommands = {DEFAULT_VALUE};

    @Override
    public int getCityCode() {
        return 15;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_hainan_name);
    }
    /**
     * 查询卡片余额
     */
    @Override
    public String  queryBalance() throws Exception{
        String returnBalance = DEFAULT_VALUE;
        String smallBalance = null;
        for (int i = 0; i < (balanceCommands8.length); i++) {
            String returnValu = ApduUtil.sendApdu(balanceCommands8[i]);
            // A rejected command returns DEFAULT_VALUE at once, and the remaining command is not
            // sent.
            if (!checkResponse(balanceCommands8[i], returnValu)) {
                return returnBalance;
            }
            if (i == (balanceCommands8.length - 1)) {
                // Strips the status word. Fewer than four characters makes substring throw, and an
                // empty remainder returns DEFAULT_VALUE.
                smallBalance = returnValu.substring(0, returnValu.length() - 4);
                if (smallBalance == null || smallBalance.length() == 0) {
                    LOG.info("" + smallBalance + "");
                    return returnBalance;
                } else {
                    LOG.info("" + smallBalance + "");
                }
            }
        }
        // Amounts up to MAX_AMOUNT (999999) are formatted by AmountConverter; anything larger,
        // such as 1000000, is shown as DEFAULT_VALUE.
        long balance = AmountConverter.parseAmount(smallBalance);
        LOG.info("" + balance + "");
        //超出显示范围时，金额为空
        if (balance <= MAX_AMOUNT) {
            returnBalance = AmountConverter.formatAmount(balance);
            LOG.info("" + returnBalance);
        } else {
            returnBalance = DEFAULT_VALUE;
            LOG.info(DEFAULT_VALUE + returnBalance + "");
        }
        return returnBalance;
    }

    @Override
    public String getCardNumber() throws Exception {
        String cardNo = DEFAULT_VALUE;
        String ret = "";
        for (int i = 0; i < cardCommands.length; i++) {
            ret = ApduUtil.sendApdu(cardCommands[i]);
            // On failure the loop stops and cardNo keeps DEFAULT_VALUE.
            if (!ResponseValidator.isSuccess(ret)) {
                break;
            }
            if(i == 0) {
                // The whole response minus the status word is the card number, with no length
                // check or formatting, unlike the Harbin card.
                cardNo = ret.substring(0, ret.length() - 4);
                LOG.info(cardNo + "");
            }
        }
        return cardNo;
    }
}
