/*
 * Reads a balance and a card number with fixed APDU command lists: the only reply to
 * balanceCommands11 carries a hex amount that is turned into yuan text, and the second reply to
 * cardNoCommands carries the card number.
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
 * 吉林通
 */
public class JilinTrafficCard extends TrafficCardQuery {

    private static final Logger log = LoggerFactory.getLogger(ChongqingTrafficQuery.class.getSimpleName());

    @Override
    public int getCityCode() {
        // Fixed code, so no card access is needed.
        return 27;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_jilin_name);
    }

    @Override
    public String queryBalance() throws Exception {
        String balance = "";

        for(int j = 0; j< balanceCommands11.length; j++) {
            String apduResponse = ApduUtil.sendApdu(balanceCommands11[j]);

            // A rejected reply gives "" instead of a balance.
            if (!checkResponse(balanceCommands11[j], apduResponse)) {
                return "";
            }

            // With one command, index 0 is both the only check and the reply that holds the
            // amount.
            if (j == 0){
                balance = apduResponse.substring(0, apduResponse.length() - 4);
                if (balance == null || balance.length() == 0){
                    log.info("" + balance + "");
                    return "";
                }
                log.info("" + balance + "");
            }

        }
        long amount = AmountConverter.hexToCents(balance);
        log.info("" + amount + "");
        balance = AmountConverter.centsToYuan(amount);
        log.info("" + balance);
        return balance;
    }

    @Override
    public String getCardNumber() throws Exception {
        String cardNO1st = "";

        for(int j = 0; j< cardNoCommands.length; j++){
            String apduResponse = ApduUtil.sendApdu(cardNoCommands[j]);
            // A failed reply stops the loop; if the first command fails, the second is never sent
            // and "" is returned.
            if (!ResponseValidator.isSuccess(apduResponse)) {
                log.info("");
                break;
            }

            if (j == 1){
                // Only the second reply is kept, minus its trailing four-character status word;
                // the first reply is just checked.
                cardNO1st = apduResponse.substring(0, apduResponse.length() - 4);
                log.info("" + cardNO1st + "");
            }
        }

        return cardNO1st;
    }

    // 吉林通获取卡号命令集
    public static final String[] cardNoCommands = {
            "", ""};

    // 吉林通卡片查询余额消息
    public static final String[] balanceCommands11 = {
            ""};
}
