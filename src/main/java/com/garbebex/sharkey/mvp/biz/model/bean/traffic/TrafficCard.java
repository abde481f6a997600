/*
 * Holds one transit card's details and talks to the card through ApduUtil. queryBalance sends one
 * command and stores the formatted balance in the balance field. readCommandResults sends the ten
 * COMMANDS in order and collects responses until one fails. parseRecords and parseCardRecords
 * decode record responses by fixed character positions into display or storage objects.
 * saveRecords runs parseCardRecords and writes each record not already known to
 * TradeRecordRepository, stamping it with the caller's identifiers and the current user.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;
import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.db.repository.TradeRecordRepository;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交通卡信息
 */
public class TrafficCard {

    private static final Logger LOG = LoggerFactory.getLogger(TrafficCard.class.getSimpleName());

    public static final String EMPTY_TEXT = "";
    /**
     * Sent in array order by readCommandResults; a failure part-way means the later commands are
     * never sent.
     */
    public static final String[] COMMANDS = { EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT,
            EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT, EMPTY_TEXT };

    private int status;
    private String cardNo;
    private String cardType;
    private String balance;
    /**
     * Starts at 0 and changes only through setFlag.
     */
    private int flag = 0;
    private List<CityCard.TrafficRecord> records;

    public TrafficCard() {
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Always reports true; no field is consulted.
     */
    public boolean isValid() {
        return true;
    }

    public String queryBalance() throws Exception {
        // Reset first so every failing path returns "" instead of a balance left from an earlier
        // call.
        this.balance = "";
        String apduReturn = ApduUtil.sendApdu(EMPTY_TEXT);
        // The response must be non-null, at least four characters long and end with EMPTY_TEXT.
        // Checking the length first keeps the substring from throwing on short replies.
        if((null != apduReturn) && (apduReturn.length() >= 4) && (EMPTY_TEXT.equals(apduReturn.substring(apduReturn.length() - 4)))){
            // Strips the trailing four-character status; an empty remainder leaves balance as "".
            String balance = apduReturn.substring(0, apduReturn.length() - 4);
            if ((null == balance) || (balance.length() == 0)){
                LOG.info("" + balance + "");
            } else {
                this.balance = balance;
                LOG.info("" + this.balance + "");
                long balanceVal = AmountConverter.parseBalance(this.balance);
                LOG.info("" + balanceVal + "");
                // The raw balance is replaced by its formatted form, so the field and the return
                // value both hold the formatted text.
                this.balance = AmountConverter.formatBalance(balanceVal);
                LOG.info("" + this.balance);
            }
        } else {
            LOG.info("" + apduReturn + "");
        }
        return this.balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<CityCard.TrafficRecord> parseRecords(List<String> responses) throws Exception {
        List<CityCard.TrafficRecord> records = new ArrayList<CityCard.TrafficRecord>();
        for (int i = 0; i < responses.size(); i++) {
            String responseData = responses.get(i);
            // Only responses longer than 86 characters are read, so the type slice at 84..86 is
            // always in range. The layout is 0..12 date-time, 12..24 amount, 84..86 trade type,
            // and the last four characters as status.
            if (responseData.length() > 86) {
                String responseStatus = responseData.substring(responseData.length() - 4);
                String tradeDateTime = responseData.substring(0, 12);
                String tradeTotal = responseData.substring(12, 24);
                String tradeType = responseData.substring(84, 86);
                if (EMPTY_TEXT.equals(responseStatus)) {
                    CityCard.TrafficRecord record = new CityCard.TrafficRecord();
                    // The two type constants select recharge and spend; any other type adds
                    // nothing, so the result may be shorter than responses.
                    if (tradeType.equals("")) { // 充值
                        record.setDescription(AppContext.getContext().getString(R.string.traffic_recharge));
                        record.setAmount("" + AmountConverter.formatAmount(AmountConverter.convertAmount(tradeTotal)));
                        // Shows characters 2-3, 4-5, 6-7 and 8-9 joined with ""; for
                        // "ABCDEFGHIJKL" that is "CDEFGHIJ".
                        record.setDateTime(tradeDateTime.substring(2, 4) + "" + tradeDateTime.substring(4, 6) + "" + tradeDateTime.substring(6, 8) + "" + tradeDateTime.substring(8, 10));
                        records.add(record);
                    } else if (tradeType.equals("")) { // 消费
                        record.setDescription(AppContext.getContext().getString(R.string.traffic_custom));
                        record.setAmount("" + AmountConverter.formatAmount(AmountConverter.convertAmount(tradeTotal)));
                        record.setDateTime(tradeDateTime.substring(2, 4) + "" + tradeDateTime.substring(4, 6) + "" + tradeDateTime.substring(6, 8) + "" + tradeDateTime.substring(8, 10));
                        records.add(record);
                    }
                }
            }
        }
        return records;
    }

    public void saveRecords(String cardId, String uuid, String feedID, List<String> records)
            throws Exception {
        // A blank uuid or feedID, or a null records list, logs an error and stores nothing. cardId
        // is not checked and is stored as given.
        if (StringUtils.isBlank(uuid) || records == null || StringUtils.isBlank(feedID)) {
            LOG.error("");
            return;
        }
        List<TradeRecord> cardRecords = parseCardRecords(records);
        if (cardRecords != null && cardRecords.size() > 0) {
            for (int i = 0; i < cardRecords.size(); i++) {
                TradeRecord cardRecord = cardRecords.get(i);
                // A fresh repository is created for each record.
                TradeRecordRepository recordRepo = new TradeRecordRepository();
                // A record whose trade time hasTradeId already reports is skipped and not added
                // again.
                if (!recordRepo.hasTradeId(cardRecord.getTradeTime())) {
                    cardRecord.setCardNo(uuid);
                    cardRecord.setMerchant(feedID);
                    // Whole hours since the epoch: milliseconds divided by 3,600,000, so 7,200,000
                    // ms gives 2.
                    cardRecord.setSaveHour(System.currentTimeMillis() / (60 * 60 * 1000));
                    cardRecord.setDeviceSn(cardId);
                    cardRecord.setBalance("");
                    cardRecord.setUserId(UserManager.getUserId());
                    // Every saved record gets status 1 and the current user id.
                    cardRecord.setStatus(1);
                    recordRepo.add(cardRecord);
                }
            }
        }
    }

    /**
     * Same length rule and field positions as parseRecords, but only the two accepted type values
     * yield a TradeRecord. Each one keeps the raw 12-character date-time and the full response.
     */
    public List<TradeRecord> parseCardRecords(List<String> responses) throws Exception {
        List<TradeRecord> records = new ArrayList<TradeRecord>();
        for (int i = 0; i < responses.size(); i++) {
            String responseData = responses.get(i);
            if (responseData.length() > 86) {
                String responseStatus = responseData.substring(responseData.length() - 4);
                String tradeDateTime = responseData.substring(0, 12);
                String tradeTotal = responseData.substring(12, 24);
                String tradeType = responseData.substring(84, 86);
                if (EMPTY_TEXT.equals(responseStatus)) {
                    TradeRecord record = new TradeRecord();
                    if (tradeType.equals("") || tradeType.equals("")) {
                        if (tradeType.equals("")) {
                            record.setTradeType("");
                        } else if (tradeType.equals("")) {
                            record.setTradeType("");
                        }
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

    public List<String> readCommandResults() throws Exception {
        List<String> responses = new ArrayList<String>();
        // Stops at the first response that is null, shorter than four characters, or whose last
        // four characters differ from EMPTY_TEXT. The failing response is logged with its index
        // and not added. Example: if the fourth command fails, the list holds three responses and
        // the remaining six commands are never sent.
        for (int i = 0; i < COMMANDS.length; i++) {
            String apduReturn = ApduUtil.sendApdu(COMMANDS[i]);
            if ((apduReturn == null) || (apduReturn.length() < 4)){
                LOG.info("" + i + "" + apduReturn + "");
                break;
            }
            if (!EMPTY_TEXT.equals(apduReturn.substring(apduReturn.length() - 4))){
                LOG.info("" + i + "" + apduReturn + "");
                break;
            }
            responses.add(apduReturn);
        }
        return responses;
    }

    public void setRecords(List<CityCard.TrafficRecord> records) {
        this.records = records;
    }

    public int getFlag() {
        return this.flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }

}
