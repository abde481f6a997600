/*
 * Reads a Xuzhou transit card. queryBalance sends the two COMMANDS in order and checks each reply
 * with the inherited checkResponse. It takes the balance from the second response and formats it
 * when the value is within MAX_BALANCE. A rejected response, an empty balance or a value above the
 * cap all yield EMPTY_TEXT.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XuzhouCard extends CityCard {
    /**最大的余额**/
    public static final int MAX_BALANCE = 999999;
    public static final String EMPTY_TEXT = "";
    private static final Logger LOG = LoggerFactory.getLogger(XuzhouCard.class.getSimpleName());
    public static final String[] COMMANDS = {
            EMPTY_TEXT,
            EMPTY_TEXT
    };

    @Override
    public int getCityCode() {
        return 5;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_xuzhou_name);
    }

    @Override
    public String queryBalance() throws Exception {

        String apduReturn = EMPTY_TEXT;
        String balance = EMPTY_TEXT;
        String formatBalance = EMPTY_TEXT;

        for (int i = 0; i < COMMANDS.length; i++) {
            apduReturn = ApduUtil.sendApdu(COMMANDS[i]);

            // Returns at once; balance is still EMPTY_TEXT because it is set only after the second
            // command passes this check.
            if(!checkResponse(COMMANDS[i], apduReturn)){
                return balance;
            }

            if (i == 1 ) {
                // The trailing four characters are the status and are dropped before parsing.
                balance = apduReturn.substring(0, apduReturn.length() - 4);
                if ((null == balance) || (balance.length() == 0)){
                    LOG.info(EMPTY_TEXT + balance + EMPTY_TEXT);
                    return balance;
                }
                LOG.info(EMPTY_TEXT + balance + EMPTY_TEXT);
            }
        }

        long balanceVal = AmountConverter.parseBalance(balance);
        LOG.info(EMPTY_TEXT + balanceVal + EMPTY_TEXT);

        // 999999 is still formatted, while 1000000 gives EMPTY_TEXT.
        if (balanceVal <= MAX_BALANCE) {
            formatBalance = AmountConverter.formatBalance(balanceVal);
            LOG.info(EMPTY_TEXT + formatBalance);
        } else {
            formatBalance = EMPTY_TEXT;
            LOG.info(EMPTY_TEXT + EMPTY_TEXT + EMPTY_TEXT);
        }

        return formatBalance;
    }
}
