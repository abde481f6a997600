/*
 * Reads a Zhengzhou transit card. queryBalance reformats the inherited CityCard balance under the
 * MAX_BALANCE cap. getCardNumber sends the two COMMANDS and builds the number from eight
 * characters of the last response, prefixed with EMPTY_TEXT and followed by a computed check
 * digit. A failed response, or a last response of 40 characters or fewer, returns EMPTY_TEXT.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.utils.ResponseValidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZhengzhouCard extends CityCard {
    private static final Logger LOG = LoggerFactory.getLogger(ZhengzhouCard.class.getSimpleName());

    public static final int MAX_BALANCE = 999999;
    public static final String EMPTY_TEXT = "";
    public static final String[] COMMANDS = {
            EMPTY_TEXT,
            EMPTY_TEXT
    };

    @Override
    public int getCityCode() {
        return 8;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_zhengzhou_name);
    }

    @Override
    public String queryBalance() throws Exception {
        // A null or empty inherited balance is returned unchanged; otherwise any value above
        // 999999 becomes EMPTY_TEXT.
        String balance = super.queryBalance();
        if ((null != balance) && (balance.length() != 0)) {

            long balanceVal = AmountConverter.parseBalance(balance);
            LOG.info(balanceVal + "分，下面进行显示");
            if (balanceVal <= MAX_BALANCE) {
                balance = AmountConverter.formatBalance(balanceVal);
                LOG.info(EMPTY_TEXT + balance);
            } else {
                balance = EMPTY_TEXT;
                LOG.info(EMPTY_TEXT + EMPTY_TEXT + "，但超出范围，返回上限值9999.99");
            }
        }
        return balance;
    }

    @Override
    public String getCardNumber() throws Exception {
        String cardNum = EMPTY_TEXT;
        String ret = null;
        for (int i = 0; i < COMMANDS.length; i++) {
            ret = ApduUtil.sendApdu(COMMANDS[i]);
            // Every command must succeed; only the last response is parsed afterwards.
            if (!ResponseValidator.isSuccess(ret)) {
                LOG.error("SHARKEY_TRAFFIC ApduReturn error [{}]", ret);
                return cardNum;
            }
        }
        // Requires more than 40 characters so that the slice 32..40 exists; shorter replies leave
        // cardNum as EMPTY_TEXT.
        if (ret.length() > 40) {
            String beforeFive = ret.substring(32,40);
            LOG.info("SHARKEY_TRAFFIC parse zhengzhou cardNum[{}]", beforeFive);
            // 最后一位校验位: 每位异或后 %10
            String cardNumTemp = EMPTY_TEXT + beforeFive;
            // Check digit: XOR of every character of cardNumTemp read as a decimal digit, then
            // modulo 10. For the digits 12345678 the running XOR goes 1,3,0,4,1,7,0,8, so 8 is
            // appended. XOR of single digits never exceeds 15, so % 10 always gives one digit. A
            // non-digit character makes Byte.parseByte throw NumberFormatException to the caller.
            int tmp = 0;
            for (int i = 0; i < cardNumTemp.length(); i++) {
                tmp = tmp ^ Byte.parseByte(cardNumTemp.substring(i, i + 1));
            }
            cardNum = cardNumTemp + Integer.toString(tmp % 10);
            LOG.info("SHARKEY_TRAFFIC parse zhengzhou fial cardNum[{}]", cardNum);

        }
        return cardNum;
    }

    /**
     * Zhengzhou supplies its own background drawable.
     */
    @Override
    public int getBackgroundResId() {
        return R.drawable.main_city_bg_zhengzhou;
    }
}
