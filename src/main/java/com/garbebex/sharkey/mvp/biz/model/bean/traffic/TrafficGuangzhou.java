/*
 * Reads a Guangzhou transit card by sending APDU commands through ApduUtil. The balance, the card
 * number and the record list are each fetched by running a fixed command array in order and
 * stopping at the first response that is rejected. Only the last response in a sequence carries
 * the data used, and its trailing four hex characters, the status word, are stripped first. A
 * balance above MAX_AMOUNT is reported as DEFAULT_VALUE instead of being formatted.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 广州市城市交通卡
 */
public class TrafficGuangzhou extends CityCard{
    private static final Logger LOG = LoggerFactory.getLogger(TrafficGuangzhou.class.getSimpleName());
    //要显示的最大金额
    public static final int MAX_AMOUNT = 999999;
    public static final String DEFAULT_VALUE = "";

    /**
     * Sent in index order by queryBalance. Only the response to the last entry is parsed as the
     * balance; the earlier ones only have to pass checkResponse.
     */
    public static final String[] balanceCommands6 = {DEFAULT_VALUE,DEFAULT_VALUE,DEFAULT_VALUE};
    public static final String[] cardCommands = {DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE};
    /**
     * getCardNumber sends these, not the date logic the name suggests, and takes the card number
     * from the second response.
     */
    public static final String[] dateCommands = {DEFAULT_VALUE, DEFAULT_VALUE};

    @Override
    public int getCityCode() {
        return 7;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_guangzhou_name);
    }
    /**
     * 查询卡片余额
     */
    @Override
    public String  queryBalance() throws Exception{
        String returnBalance = DEFAULT_VALUE;
        String smallBalance = null;
        for (int i = 0; i < (balanceCommands6.length); i++) {
            String returnValu = ApduUtil.sendApdu(balanceCommands6[i]);
            // A rejected step aborts the whole query with DEFAULT_VALUE, so the later commands are
            // never sent.
            if (!checkResponse(balanceCommands6[i], returnValu)) {
                return returnBalance;
            }
            if (i == (balanceCommands6.length - 1)) {
                // Drops the four-hex-character status word. A response shorter than four
                // characters makes substring throw, and a bare status word leaves an empty string
                // that returns DEFAULT_VALUE.
                smallBalance = returnValu.substring(0, returnValu.length() - 4);
                if (smallBalance == null || smallBalance.length() == 0) {
                    LOG.info("SHARKEY_TRAFFIC余额卡片返回值为["+smallBalance+"");
                    return returnBalance;
                } else {
                    LOG.info("SHARKEY_TRAFFIC余额卡片返回值为[" + smallBalance + "");
                }
            }
        }
        // The parsed amount is in fen, as the log states, and is checked against MAX_AMOUNT. For
        // example, 999999 is formatted, while 1000000 yields DEFAULT_VALUE.
        long balance = AmountConverter.parseAmount(smallBalance);
        LOG.info("SHARKEY_TRAFFIC余额计算结果为：" + balance + "分，下面进行显示");
        //超出显示范围时，金额为空
        if (balance <= MAX_AMOUNT) {
            returnBalance = AmountConverter.formatAmount(balance);
            LOG.info("SHARKEY_TRAFFIC余额查询结果为：" + returnBalance);
        } else {
            returnBalance = DEFAULT_VALUE;
            LOG.info("SHARKEY_TRAFFIC余额查询结果为：" + returnBalance + "，但超出范围，返回上限值9999.99");
        }
        return returnBalance;
    }

    /**
     * 获取广州市城市交通卡卡号
     * @return
     */
    @Override
    public String getCardNumber() throws Exception{
        String cardNo = DEFAULT_VALUE;
        String ret = "";
        for (int i = 0; i < dateCommands.length; i++) {
            ret = ApduUtil.sendApdu(dateCommands[i]);
            // If the first command fails, the loop stops before the card number is read and cardNo
            // keeps DEFAULT_VALUE.
            if (!ResponseValidator.isSuccess(ret)) {
                break;
            }
            if(i == 1) {
                if(ret.length() > 15) {
                    // Takes the ten characters just before the status word; for a 30-character
                    // response this is substring(16, 26). A response of 15 characters or fewer
                    // leaves cardNo as DEFAULT_VALUE.
                    cardNo = ret.substring(ret.length() - 15 + 1, ret.length() - 4);
                    LOG.info(cardNo + "");
                }
            }
        }
        return cardNo;
    }

    /**
     * 返回卡片交易记录
     * @return
     * @throws Exception
     */
    @Override
    public List<String> readRecords() throws Exception {
        List<String> records = new ArrayList<String>();
        String response = "";
        for (int i= 0;i < cardCommands.length;i++) {
            response = ApduUtil.sendApdu(cardCommands[i]);
            // Every command must succeed before the records are read. The first failure returns an
            // empty list and skips the superclass read.
            if (!ResponseValidator.isSuccess(response)) {
                return records;
            }
        }
        // The local list is not used here, and the result comes entirely from
        // CityCard.readRecords.
        return super.readRecords();

    }



    @Override
    public int getBackgroundResId() {
        return R.drawable.main_city_bg_guangzhou;
    }
}
