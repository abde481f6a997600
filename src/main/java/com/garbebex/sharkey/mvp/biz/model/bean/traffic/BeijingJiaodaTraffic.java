/*
 * Handles the card type 31 transit application by sending fixed APDU command sequences from the
 * static tables in order, stopping at the first unsuccessful reply. Balance and card number come
 * from the payload of the last command in their sequence, with the trailing four-character status
 * stripped. History replies gathered by readCommandResults share the layout that parseRecords and
 * parseCardRecords slice at fixed character offsets into display records or TradeRecord rows.
 * saveRecords parses replies into rows and inserts them, skipping trade times that are already
 * stored.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.db.repository.TradeRecordRepository;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeijingJiaodaTraffic extends TrafficCard {
    private static final Logger log = LoggerFactory.getLogger(ZhonghangBeijingTraffic.class.getSimpleName());

    /**
     * Single command whose success alone marks the card as present. isValid sends only this one.
     */
    public static final String[] cardNoFields = {
            ""
    };

    /**
     * Sent in order by queryBalance. Only the third reply carries the balance.
     */
    public static final String[] balanceFields = {
            "", "", ""
    };

    /**
     * Sent in order by queryCardNoInternal. Only the fourth reply carries the card number.
     */
    public static final String[] recordFields = {
            "", "", "", ""
    };

    /**
     * Sent before historyFields. Any failed reply aborts the history read with an empty list.
     */
    public static final String[] checkFields = {
            "", "", ""
    };

    /**
     * History read commands, one per record slot. Reading stops early at the first reply that
     * fails the checks in readCommandResults.
     */
    public static final String[] historyFields = {
            "", "", "", "", "", "", "", "", "", "", ""
    };

    public BeijingJiaodaTraffic() {
    }

    @Override
    public int getStatus() {
        // Matches the type code 31 that CardFactory maps to this class.
        return 31;
    }

    @Override
    public String getCardNo() {
        // Returns a fixed display name rather than a number read from the card.
        return AppContext.getContext().getString(R.string.traffic_beijing_and_jiaoda_name);
    }

    @Override
    public boolean isValid() {
        String result = ApduUtil.sendApdu(cardNoFields[0]);
        if (ResponseValidator.isSuccess(result)) {
            return true;
        }
        return false;
    }

    @Override
    public String queryBalance() {
        String rspData = "";
        String result = "";

        // Any unsuccessful reply returns the still-empty result, so callers get an empty string on
        // failure.
        for (int i = 0; i < balanceFields.length; i++) {
            rspData = ApduUtil.sendApdu(balanceFields[i]);

            if (!ResponseValidator.isSuccess(rspData)) {
                return result;
            }

            if (2 == i) {
                // Strips the four-character status tail. A reply holding only the status yields an
                // empty balance, which is returned unconverted.
                result = rspData.substring(0, rspData.length() - 4);
                if (result == null || result.length() == 0) {
                    log.info("" + result + "");
                    return result;
                } else {
                    log.info("" + result + "");
                }
            }
        }

        // Parses the raw payload into a balance and formats it with the shared converter.
        result = AmountConverter.convertAmount(AmountConverter.parseBalance(result));

        log.info("" + result);
        return result;
    }


    @Override
    public String getCardType() {
        // Returns the card number read from the card, not a type code.
        return queryCardNoInternal();
    }

    private String queryCardNoInternal() {
        String rspData = "";
        String result = "";

        for (int i = 0; i < recordFields.length; i++) {
            rspData = ApduUtil.sendApdu(recordFields[i]);

            if (!ResponseValidator.isSuccess(rspData)) {
                return result;
            }

            // Only the fourth reply's payload is kept. The earlier commands just need to succeed.
            if (3 == i) {
                result = rspData.substring(0, rspData.length() - 4);
                if (result == null || result.length() == 0) {
                    log.info("" + result + "");
                    return result;
                } else {
                    log.info("" + result + "");
                }
            }
        }

        // Turns the raw payload into the card number string that is returned.
        result = AmountConverter.parseCardNo(result);

        log.info("" + result);
        return result;

    }

    @Override
    public int getFlag() {
        return R.drawable.main_city_bg_jiaoda;
    }

    @Override
    public List<TrafficCardQuery.TrafficRecord> parseRecords(List<String> rspDatas) throws Exception {
        List<TrafficCardQuery.TrafficRecord> trafficRecords = new ArrayList<TrafficCardQuery.TrafficRecord>();
        String remarkString = "";
        String priceString = "";
        String amountString = "";
        String transType = "";
        String transDate = "";
        String rear = "";

        String teString = "";

        TrafficCardQuery.TrafficRecord trafficInfo = null;
        for (int i = 0; i < rspDatas.size(); i++) {
            teString = rspDatas.get(i);
            //交易记录满足长度才行
            if (teString.length() > 45) {
                // The 45-character minimum guarantees substring(32, 46) has 46 characters to read.
                // Shorter replies are skipped silently.
                rear = teString.substring(teString.length() - 4);
                // Fixed layout: characters 10 to 17 hold the amount, 18 to 19 the transaction
                // type, 32 to 45 a 14-character date field, and the last four the status.
                amountString = teString.substring(10, 18);
                transType = teString.substring(18, 20);
                transDate = teString.substring(32, 46);

                // Only replies whose tail and type match the accepted constants become records.
                // All others are dropped.
                if("".equals(rear)&&
                        ("".equals(transType)||"".equals(transType)||"".equals(transType))
                        ){
                    trafficInfo = new TrafficCardQuery.TrafficRecord();
                    if("".equals(transType)){
                        remarkString = AppContext.getContext().getString(R.string.traffic_recharge);
                        trafficInfo.setDescription(remarkString);
                        amountString = AmountConverter.formatAmount(AmountConverter.convertAmount(amountString));
                        trafficInfo.setAmount("" + amountString);
                    }else if("".equals(transType)||"".equals(transType)){
                        remarkString = AppContext.getContext().getString(R.string.traffic_custom);
                        trafficInfo.setDescription(remarkString);
                        amountString = AmountConverter.formatAmount(AmountConverter.convertAmount(amountString));
                        trafficInfo.setAmount("" + amountString);
                    }
                    // Builds the display time from characters 4 to 11 of the date field, taken as
                    // four two-character pieces joined by constant separators. Characters 0 to 3
                    // and 12 to 13 are not shown.
                    priceString = transDate.substring(4,6)+""+
                            transDate.substring(6,8)+""+
                            transDate.substring(8,10)+""+
                            transDate.substring(10,12);
                    trafficInfo.setDateTime(priceString);
                    trafficRecords.add(trafficInfo);
                }
            }
        }

        return trafficRecords;
    }

    @Override
    public void saveRecords(String cardNo, String cardName, String tradDate, List<String> rspData) throws Exception {
        // A blank cardName or tradDate, or a null reply list, skips saving entirely, with only a
        // warning logged.
        if(StringUtils.isBlank(cardName) || rspData == null || StringUtils.isBlank(tradDate)){
            log.warn("");
            return;
        }
        //保存交易记录
        List<TradeRecord> list = parseCardRecords(rspData);
        if(list != null && list.size() > 0){
            for(int i=0; i<list.size(); i++){
                // The parsed trade time is the duplicate key. A second record with the same time
                // string is not inserted, even if its amount differs.
                TradeRecord record = list.get(i);

                TradeRecordRepository tradeRecordRepo = new TradeRecordRepository();
                //如果是重复数据，则不再插入
                if(!tradeRecordRepo.hasTradeId(record.getTradeTime())){
                    // cardName goes into the card number field, tradDate into the merchant field,
                    // and cardNo into the device serial field.
                    record.setCardNo(cardName);
                    record.setMerchant(tradDate);
                    //以小时为单位的保存时间
                    record.setSaveHour(System.currentTimeMillis()/(3600 * 1000));
                    record.setDeviceSn(cardNo);
                    // Every inserted row gets an empty balance string and status 1.
                    record.setBalance("");
                    record.setUserId(UserManager.getUserId());

                    record.setStatus(1);
                    tradeRecordRepo.insert(record);
                }
            }
        }
    }

    /***************************************************************************
     * 函数描述:解析卡芯片的交易记录 参数说明:
     *
     * @param rspData
     * @return
     * @throws Exception
     ***************************************************************************
     */
    @Override
    public List<TradeRecord> parseCardRecords(List<String> rspData) throws Exception {
        List<TradeRecord> cardTradeRecords = new ArrayList<TradeRecord>();
        String teString = "";
        String priceString = "";
        String amountString = "";
        String transType = "";
        String transDate = "";
        String rear = "";

        // Applies the same length, offset and filter rules as parseRecords. It keeps the raw
        // 14-character date field as the trade time and the whole reply as raw data.
        for (int i = 0; i < rspData.size(); i++) {
            teString = rspData.get(i);
            //交易记录满足长度才行
            if (teString.length() > 45) {
                rear = teString.substring(teString.length() - 4);
                amountString = teString.substring(10, 18);
                transType = teString.substring(18, 20);
                transDate = teString.substring(32, 46);

                if("".equals(rear)&&
                        ("".equals(transType)||"".equals(transType)||"".equals(transType))
                        ){
                    TradeRecord trafficInfo = new TradeRecord();
                    // The trade type is set from the matched transaction type. The formatted
                    // amount is stored for both kinds.
                    if("".equals(transType)){
                        trafficInfo.setTradeType("");
                    }else if("".equals(transType)||"".equals(transType)){
                        trafficInfo.setTradeType("");
                    }
                    priceString = AmountConverter.formatAmount(AmountConverter.convertAmount(amountString));
                    trafficInfo.setAmount(priceString);
                    trafficInfo.setTradeTime(transDate);
                    trafficInfo.setRawData(teString);

                    cardTradeRecords.add(trafficInfo);
                }
            }
        }
        return cardTradeRecords;
    }

    @Override
    public List<String> readCommandResults() throws Exception {
        List<String> commandResults = new ArrayList<String>();
        String rspData = "";
        // Each check command must succeed before any history is read. A failure returns the empty
        // list.
        for (int i = 0; i < checkFields.length; i++) {
            rspData = ApduUtil.sendApdu(checkFields[i]);
            if (!ResponseValidator.isSuccess(rspData)) {
                return commandResults;
            }
        }

        //获取记录
        for(int i=0; i< historyFields.length; i++){
            String result = ApduUtil.sendApdu(historyFields[i]);
            // Stops at the first reply too short to hold a status tail. Replies collected so far
            // are still returned.
            if(result == null || result.length() < 4){
                log.info("" + i + ""
                        + result + "");
                break;
            }

            // A reply whose last four characters differ from the expected status ends the read.
            if(!"".equals(result.substring(result.length() - 4))){
                log.info("" + i + ""
                        + result + "");
                break;
            }

            // Characters 18 to 19, the slot the parsers read as the transaction type, end the
            // history when they match either constant (case ignored for the second).
            if("".equals(result.substring(18,20))||
                    "".equalsIgnoreCase(result.substring(18,20))){
                log.info("" + i + ""
                        + result + "");
                break;
            }

            commandResults.add(result);
        }
        return commandResults;
    }
}
