/*
 * Gets a balance by sending two commands in order: the first reply is only checked, and the second
 * reply's data, minus its status word, is a hex amount turned into yuan text.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 南京通
 */
public class NanjingTrafficCard extends TrafficCardQuery {

    private static final Logger log = LoggerFactory.getLogger(NanjingTrafficCard.class.getSimpleName());

    @Override
    public int getCityCode() {
        return 29;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_nanjing_name);
    }

    @Override
    public String queryBalance() throws Exception {
        String balance = "";
        for(int j = 0; j< balanceCommands2.length; j++) {
            String apduResponse = ApduUtil.sendApdu(balanceCommands2[j]);
            // Any rejected reply ends the query with "", so a failure on the first command means
            // the balance command is never sent.
            if (!checkResponse(balanceCommands2[j], apduResponse)) {
                return "";
            }

            if (j == 1){
                balance = apduResponse.substring(0, apduResponse.length() - 4);
                if ( balance == null || balance.length() == 0){
                    log.info("" + balance + "");
                    return "";
                }
                log.info("" + balance + "");
            }

        }

        // hexToCents and then centsToYuan turn the hex data field into display text.
        long amount = AmountConverter.hexToCents(balance);
        log.info("" + amount + "");
        balance = AmountConverter.centsToYuan(amount);
        log.info("" + balance);

        return balance;
    }

    public static final String[] balanceCommands2 = {
            "",
            "" }; // balance
}
