/*
 * Reads a Suzhou transit card through ApduUtil. queryBalance sends the three COMMANDS in order,
 * takes the balance from the third response and formats it. It returns EMPTY_D when a step fails
 * or the value passes MAX_BALANCE. parseRecords and buildTransactions decode the same
 * fixed-position fields from a list of record responses. One builds display TrafficRecord objects
 * and the other builds TradeRecord entities, and no state is kept between calls.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.db.entity.TradeRecord;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 苏州一卡通处理类
 */
public class SuzhouCard extends CityCard {

    private static final Logger LOG = LoggerFactory.getLogger(SuzhouCard.class.getSimpleName());

    public static final String EMPTY_A = "";
    public static final String EMPTY_B = "";
    public static final String EMPTY_C = "";
    /**
     * Upper bound on the value parseBalance returns; anything larger is reported as EMPTY_D
     * instead of being formatted.
     */
    public static final int MAX_BALANCE = 999999;
    public static final String EMPTY_D = "";
    /**
     * Sent in this order by queryBalance; only the third response carries the balance.
     */
    public static final String[] COMMANDS = {EMPTY_A, EMPTY_B, EMPTY_C};

    public SuzhouCard() {
    }

    @Override
    public int getCityCode() {
        return 9;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_suzhou_name);
    }

    @Override
    public String queryBalance() throws Exception {

        String apduReturn = EMPTY_D;
        String balance = EMPTY_D;
        String formatBalance = EMPTY_D;

        for (int i = 0; i < COMMANDS.length; i++) {
            apduReturn = ApduUtil.sendApdu(COMMANDS[i]);

            // Any rejected response ends the query at once. balance is still EMPTY_D here, because
            // it is assigned only after the third command passes this check.
            if (!checkResponse(COMMANDS[i], apduReturn)) {
                return balance;
            }

            if (i == 2) {
                // Drops the trailing four-character status word so only the balance data is
                // parsed; an empty remainder is returned straight away.
                balance = apduReturn.substring(0, apduReturn.length() - 4);
                if ((null == balance) || (balance.length() == 0)){
                    LOG.info(EMPTY_D + balance + EMPTY_D);
                    return balance;
                }
                LOG.info(EMPTY_D + balance + EMPTY_D);
            }
        }

        long balanceVal = AmountConverter.parseBalance(balance);
        LOG.info(EMPTY_D + balanceVal + EMPTY_D);
        // Example: a parsed value of 1000000 exceeds 999999 and yields EMPTY_D, while 999999
        // itself is still formatted.
        if (balanceVal <= MAX_BALANCE) {
            formatBalance = AmountConverter.formatBalance(balanceVal);
            LOG.info(EMPTY_D + formatBalance);
        } else {
            formatBalance = EMPTY_D;
            LOG.info(EMPTY_D + EMPTY_D + EMPTY_D);
        }

        return formatBalance;
    }

    /**
     * Keeps only responses longer than 45 characters, which puts the date slice at 32..46 in
     * range; a 45-character response is skipped instead of throwing.
     */
    @Override
    public List<CityCard.TrafficRecord> parseRecords(List<String> responses) throws Exception {
        List<CityCard.TrafficRecord> records = new ArrayList<CityCard.TrafficRecord>();
        for (int i = 0; i < responses.size(); i++) {
            String responseData = responses.get(i);
            if (responseData.length() > 45) {
                // Fields by character position: the last four are the status, 10..18 the amount,
                // 18..20 the trade kind compared with EMPTY_A/B/C, and 32..46 a 14-character
                // date-time. A response whose status or kind matches none of these produces no
                // record.
                String responseStatus = responseData.substring(responseData.length() - 4);
                String tradeTotal = responseData.substring(10, 18);
                String tradeNum = responseData.substring(18, 20);
                String tradeDateTime = responseData.substring(32, 46);
                if (EMPTY_D.equals(responseStatus)) {
                    if (EMPTY_A.equals(tradeNum) || EMPTY_B.equals(tradeNum) ||
                            EMPTY_C.equals(tradeNum)) {
                        CityCard.TrafficRecord record = new CityCard.TrafficRecord();
                        // EMPTY_A marks a recharge, and EMPTY_B or EMPTY_C mark a spend; both
                        // paths format the amount through convertAmount and then formatAmount.
                        if (EMPTY_A.equals(tradeNum)) {
                            record.setDescription(AppContext.getContext().getString(R.string.traffic_recharge));
                            String total = AmountConverter.convertAmount(tradeTotal);
                            record.setAmount("" + AmountConverter.formatAmount(total));
                        } else if (EMPTY_B.equals(tradeNum) || EMPTY_C.equals(tradeNum)) {
                            record.setDescription(AppContext.getContext().getString(R.string.traffic_custom));
                            String total = AmountConverter.convertAmount(tradeTotal);
                            record.setAmount("" + AmountConverter.formatAmount(total));
                        }
                        // Only four two-character slices of the date-time are shown. For a value
                        // "ABCDEFGHIJKLMN" this gives "EF" + EMPTY_D + "GH" + " " + "IJ" + EMPTY_D
                        // + "KL".
                        record.setDateTime(tradeDateTime.substring(4, 6) + EMPTY_D + tradeDateTime
                                .substring(6, 8) + " " + tradeDateTime.substring(8, 10) + EMPTY_D
                                + tradeDateTime.substring(10, 12));
                        records.add(record);
                    }
                }
            }
        }
        return records;
    }

    /**
     * Same filtering and slicing as parseRecords, but builds TradeRecord entities that keep the
     * full 14-character date-time and the whole raw response alongside the amount.
     */
    @Override
    public List<TradeRecord> buildTransactions(List<String> responses) throws Exception {
        List<TradeRecord> records = new ArrayList<TradeRecord>();
        for (int i = 0; i < responses.size(); i++) {
            String responseData = responses.get(i);
            if (responseData.length() > 45) {
                String responseStatus = responseData.substring(responseData.length() - 4);
                String tradeTotal = responseData.substring(10, 18);
                String tradeNum = responseData.substring(18, 20);
                String tradeDateTime = responseData.substring(32, 46);
                if (EMPTY_D.equals(responseStatus)) {
                    if (EMPTY_A.equals(tradeNum) || EMPTY_B.equals(tradeNum) ||
                            EMPTY_C.equals(tradeNum)) {
                        TradeRecord record = new TradeRecord();
                        if (EMPTY_A.equals(tradeNum)) {
                            record.setTradeType("");
                        } else if (EMPTY_B.equals(tradeNum) || EMPTY_C.equals(tradeNum)) {
                            record.setTradeType("");
                        }
                        // Amount conversion runs for every kept record, whichever kind matched.
                        String total = AmountConverter.convertAmount(tradeTotal);
                        record.setAmount(AmountConverter.formatAmount(total));
                        record.setTradeTime(tradeDateTime);
                        record.setRawData(responseData);
                        records.add(record);
                    }
                }
            }
        }
        return records;
    }

}
