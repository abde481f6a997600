/*
 * Derives a balance from the last reply to balanceCommands12 by subtracting one hex amount from
 * another and showing the result in yuan, with fixed text in place of values outside a set range.
 * The card number comes from stored card data rather than APDU commands.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.mvp.biz.card.CardDataSource;
import com.garbebex.sharkey.mvp.biz.card.CardNumberQuery;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上海交通卡
 */
public class ShanghaiTrafficCard extends TrafficCardQuery {

    private static final Logger log = LoggerFactory.getLogger(ShanghaiTrafficCard.class.getSimpleName());

    /** 上海计算余额的一个上限值 999999， 对应显示金额 9999.99*/
    public static final int MAX_BALANCE = 999999;
    /** 上海计算余额的一个下限值-99999， 对应显示金额 -999.99*/
    public static final int MIN_BALANCE = -99999;
    /** 余额上限值的显示文本 */
    public static final String MAX_VALUE_TEXT = "";
    /** 余额下限值，对应显示金额 -999.99 */
    public static final String MIN_VALUE_TEXT = "-999.99";

    @Override
    public int getCityCode() {
        // Fixed code, so no card access is needed.
        return 3;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_shanghai_name);
    }

    @Override
    public String queryBalance() throws Exception {
        String balance = "";
        for(int j = 0; j< balanceCommands12.length; j++){
            String apduResponse = ApduUtil.sendApdu(balanceCommands12[j]);
            if (!checkResponse(balanceCommands12[j], apduResponse)) {
                return "";
            }

            // Only the last command's reply is parsed; the earlier ones are just checked.
            if (j == balanceCommands12.length - 1){
                balance = apduResponse.substring(0, apduResponse.length() - 4);
                // At least 20 data characters are needed to cover both slices taken below, at 0-7
                // and 12-17.
                if (balance == null || balance.length() < 20){
                    log.info("SHARKEY_TRAFFIC上海通余额卡片返回值为[" + balance + ""); 
                    return "";
                }
                log.info("SHARKEY_TRAFFIC上海通余额卡片返回值为[" + balance + "]");
            }

        }

        // 余额为两段金额之差，单位为分
        String amountDeposits = balance.substring(0, 0 + 8);
        // The second field is six characters against the first's eight, and characters 8-11
        // between them are not used.
        String amountAll = balance.substring(12, 12 + 6);
        long bl = AmountConverter.hexToCents(amountDeposits) - AmountConverter.hexToCents(amountAll);
        log.info("SHARKEY_TRAFFIC上海通余额计算结果为：" + bl +"分，下面进行显示");
        // Both bounds are inclusive: 999999 and -99999 are still converted, while 1000000 shows
        // MAX_VALUE_TEXT and -100000 shows "-999.99".
        if (bl <= MAX_BALANCE && bl >= MIN_BALANCE) {
            balance = AmountConverter.centsToYuan(bl);
            log.info("SHARKEY_TRAFFIC上海通余额查询结果为："  + balance);
        } else {
            if ( bl > MAX_BALANCE ) {
                balance = MAX_VALUE_TEXT;
                log.info("SHARKEY_TRAFFIC上海通余额查询结果为：" + balance + "，但超出范围，返回上限值9999.99");
            } else {
                balance = MIN_VALUE_TEXT;
                log.info("SHARKEY_TRAFFIC上海通余额查询结果为：" + balance + "，但超出范围，返回下限值" + balance);
            }
        }

        return balance;
    }

    // 上海通卡片查询余额消息
    public static final String[] balanceCommands12 = {
            "",
            "" }; // 读取余额

    @Override
    public String getCardNumber() throws Exception {

        log.info("SHARKEY_TRAFFIC开始上海卡号查询。。。");
        String balance = "";
        // No APDU is sent here: stored card data is loaded with the app context and passed to
        // CardNumberQuery, and the variable named balance holds the resulting card number.
        String batAll = CardDataSource.load(AppContext.getContext());
        balance = new CardNumberQuery(batAll).query();
        return balance;

    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.main_city_bg_shanghai;
    }
}
