/*
 * Reads one card through APDU commands: queryBalance picks one of two hex amounts and turns it
 * into yuan text, getCardNumber cuts a fixed slice from one reply, and readRecords gathers raw
 * record replies until a failure or an end marker. parseRecords and buildTransactions slice the
 * same fixed positions from each record string (type at index 1, amount at 34-41, time at 50-63,
 * tag in the last four characters). parseRecords builds display items from those slices and
 * buildTransactions builds stored trades.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交通部交通卡
 */
public class JiaotongbuTrafficCard extends TrafficCardQuery{

    private static final Logger log = LoggerFactory.getLogger(JiaotongbuTrafficCard.class.getSimpleName());

    @Override
    public int getCityCode() {
        // Fixed code, so no card access is needed to answer.
        return 26;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_jiaotongbu_name);
    }

    @Override
    public String queryBalance() {
        String apduResponse;
        String cardNumberResult = "";
        long amount = 0L;
        String  balanceStr = "";

        // Commands run in order: the reply to index 0 is only checked, index 1 gives the first
        // amount, and index 2 is sent only when that amount is eight zeros.
        for(int j = 0; j< balanceCommands10.length; j++) {
            apduResponse = ApduUtil.sendApdu(balanceCommands10[j]);

            // checkResponse is inherited; when it rejects a reply, the whole query gives "" rather
            // than a partial balance.
            if (!checkResponse(balanceCommands10[j], apduResponse)) {
                return "";
            }
            if (j == 1){
                // Drops the trailing four-character status word, leaving the hex data field.
                balanceStr = apduResponse.substring(0, apduResponse.length() - 4);
                if (balanceStr == null || balanceStr.length() == 0){
                    log.info("" + balanceStr + "");
                    return "";
                }
                log.info("" + balanceStr + "");

                // Example: "00000064" breaks out here, so index 2 is never sent and that value is
                // converted below; "00000000" goes on to index 2 for the other amount.
                if (balanceStr.equals("00000000")) {
                   continue;
                } else {
                    break;
                }
            }
            if (j == 2) {
                // Despite its name, this holds the amount data from the third reply, not a card
                // number.
                cardNumberResult = apduResponse.substring(0, apduResponse.length() - 4);
                if (cardNumberResult == null || cardNumberResult.length() == 0) {
                    log.info("" + cardNumberResult + "");
                    return "";
                }
                log.info("" + cardNumberResult + "");
            }

        }

        // CNY金额为空或为8个0时，按普通钱包金额计算
        if (cardNumberResult.length() > 0 && !cardNumberResult.equals("00000000")) {
            // Taken when the third reply has non-zero data: with index 1 giving "00000000" and
            // index 2 giving "000001F4", it is "000001F4" that is converted.
            amount = AmountConverter.hexToCents(cardNumberResult);
            balanceStr = AmountConverter.centsToYuan(amount);
            balanceStr = "" + balanceStr;
            log.info("" + balanceStr);
        } else {
            // Reached both when the loop broke early (cardNumberResult still "") and when the
            // third reply was eight zeros, in which case the zero amount from index 1 is
            // converted.
            amount = AmountConverter.hexToCents(balanceStr);
            balanceStr = AmountConverter.centsToYuan(amount);
            log.info("" + balanceStr);
        }
        return  balanceStr;
    }

    @Override
    public String getCardNumber() throws Exception {
        String balance = "";
        // Only one command exists, so the loop sends it once; a failed reply leaves balance as "".
        for (int i = 0; i < cardNoCommands.length; i++) {
            String cardNoResponse = ApduUtil.sendApdu(cardNoCommands[i]);


            if (!ResponseValidator.isSuccess(cardNoResponse)) {
                break;
            }
            if (i == 0) {
                // The reply must be longer than 44 characters before the 20-character slice at
                // offset 20 is taken; a shorter reply is only logged and "" is returned.
                if (cardNoResponse.length() > 20 + 24) {
                    // Example: a 48-character reply yields characters 20 through 39; the variable
                    // named balance holds this card number.
                    balance = cardNoResponse.substring(20, 20 + 20);
                    balance = StringUtils.stripStart(balance, "");
                    log.info("" + balance + "");
                } else {
                    log.info("" + cardNoResponse.length() + "");
                }
            }
        }
        return balance;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.main_city_bg_jiaotongbu;
    }

    @Override
    public List<TrafficRecord> parseRecords(List<String> combinedRecords) throws Exception {
        List<TrafficRecord> records = new ArrayList<>();

        // Each record string is read by fixed offsets, and strings of 68 characters or fewer are
        // skipped without error.
        for (int m = 0; m < combinedRecords.size(); m++) {
            String firstTrade = combinedRecords.get(m);
            if (firstTrade.length() > 68) {
                // The tag is the last four characters, the amount the eight hex characters 34-41,
                // the type the single character at index 1, and the time the fourteen characters
                // 50-63.
                String jiaoTongTag = firstTrade.substring(firstTrade.length() - 4);
                String jiaoTongAmount = firstTrade.substring(34, 42);
                String transType = firstTrade.substring(1, 2);
                String cardTime = firstTrade.substring(50, 64);
                // Only records whose tag matches become items; the others are dropped silently.
                if (jiaoTongTag.equals("")) {
                    TrafficRecord jitem = new TrafficRecord();
                    // The type character picks the description resource, and every handled kind
                    // uses the same amount conversion.
                    if (transType.equals("")) {
                        jitem.setDescription(AppContext.getContext().getString(R.string.traffic_recharge));//充值
                        jitem.setAmount("" + AmountConverter.formatAmount(AmountConverter.parseHexAmount(jiaoTongAmount)));
                    } else if (transType.equals("") || transType.equals("")) {
                        jitem.setDescription(AppContext.getContext().getString(R.string.traffic_custom));//消费
                        jitem.setAmount("" + AmountConverter.formatAmount(AmountConverter.parseHexAmount(jiaoTongAmount)));
                    } else if (transType.equals("")) {
                        jitem.setDescription(AppContext.getContext().getString(R.string.traffic_unload));
                        jitem.setAmount(AmountConverter.formatAmount(AmountConverter.parseHexAmount(jiaoTongAmount)));
                    } else if (transType.equals("")) {
                        jitem.setDescription(AppContext.getContext().getString(R.string.traffic_updata_overdraw_limit));//上限修改
                        jitem.setAmount(AmountConverter.formatAmount(AmountConverter.parseHexAmount(jiaoTongAmount)));
                    } else {
                        // Types outside the handled ones are skipped, so the list can hold fewer
                        // items than matching records.
                        continue;
                    }


                    // Only characters 4-11 of the time field are shown, as four two-character
                    // pairs joined by the separator literals; for a field "ABCDEFGHIJKLMN" the
                    // pairs are "EF", "GH", "IJ" and "KL".
                    jitem.setDateTime(cardTime.substring(4, 6) + "" + cardTime.substring(6, 8) + "" + cardTime.substring(8, 10) + "" +
                            "" + cardTime.substring(10, 12));
                    records.add(jitem);
                }
            }
        }
        return records;
    }

    @Override
    public List<TradeRecord> buildTransactions(List<String> trades) throws Exception {
        List<TradeRecord> transactions = new ArrayList<>();
        for (int m = 0; m < trades.size(); m++) {
            String firstTrade = trades.get(m);
            if (firstTrade.length() > 68) {
                String jiaoTongTag = firstTrade.substring(firstTrade.length() - 4);
                String jiaoTongAmount = firstTrade.substring(34, 42);
                String transType = firstTrade.substring(1, 2);
                String cardTime = firstTrade.substring(50, 64);
                if (jiaoTongTag.equals("")) {
                    TradeRecord transcation = new TradeRecord();

                    // Same slicing and tag filter as parseRecords, but five type values map to
                    // trade types, and the full time field is kept unsliced.
                    if (transType.equals(""))
                        transcation.setTradeType("");
                    else if (transType.equals(""))
                        transcation.setTradeType("");
                    else if (transType.equals(""))
                        transcation.setTradeType("");
                    else if (transType.equals(""))
                        transcation.setTradeType("");
                    else if (transType.equals(""))
                        transcation.setTradeType("");
                    else {
                        // Unmapped types are skipped, as in parseRecords.
                        continue;
                    }

                    transcation.setAmount(AmountConverter.formatAmount(AmountConverter.parseHexAmount(jiaoTongAmount)));
                    transcation.setTradeTime(cardTime);
                    // The whole record string is stored next to the fields parsed from it.
                    transcation.setRawData(firstTrade);
                    transactions.add(transcation);
                }
            }
        }
        return transactions;
    }

    @Override
    public List<String> readRecords() throws Exception {
        List<String> combinedResponses = new ArrayList<>();
        // Sends up to ten record commands in order and keeps each accepted reply whole, with its
        // status word still attached.
        for (int j = 0; j< recordCommands2.length; j++) {
            String recordResponse = ApduUtil.sendApdu(recordCommands2[j]);
            // A failed reply ends reading, and the records already gathered are still returned.
            if(!ResponseValidator.isSuccess(recordResponse)) {
                break;
            }
            // Either end-marker check (the first two characters, or the second character without
            // regard to case) stops reading before this reply is added.
            if ("".equals(recordResponse.substring(0, 2)) ||
                    "".equalsIgnoreCase(recordResponse.substring(1, 2))) {
                log.info("" + j + "" + recordResponse + "");
                break;
            }
            combinedResponses.add(recordResponse);
        }
        return combinedResponses;
    }

    // 交通部卡片查询余额消息
    public static final String[] balanceCommands10 = {
            "", "",
            ""};

    // 交通部获取卡号命令集
    public static final String[] cardNoCommands = {
            ""};

    // 交通部查询交易记录命令集
    public static final String[] recordCommands2 = {
            "", "", "",
            "", "", "",
            "", "", "",
            ""};

}
