/*
 * Base for city transit-card queries. It sends APDU command sequences through ApduUtil and passes
 * each response to checkResponse, which also sets trafficType. It gives default balance and record
 * reading, and subclasses override those for their own command sets. readRecords returns raw
 * record strings, which parseRecords turns into display TrafficRecords and saveRecords, through
 * buildTransactions, stores as TradeRecord rows. loadCardNumber prefers the number stored for the
 * device and falls back to getCardNumber on the card, then writes it back and caches it.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.repository.TradeRecordRepository;
import com.garbebex.sharkey.net.api.card.cache.CardInfoCache;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;

/**
 * 交通卡查询缺省实现
 */
public abstract class TrafficCardQuery {
    /**日志对象**/
    private static final Logger logger = LoggerFactory.getLogger(TrafficCardQuery.class.getSimpleName());
    
    /**
     * Set by loadCardNumber or setCardNumber; the base getCardNumber just returns it.
     */
    private String cardNumber;  //卡号
    /**
     * Overwritten by the base queryBalance, which stores the raw hex data, not a formatted amount.
     */
    private String balance;     //余额
    /**
     * Replaced with a new list on each parseRecords call.
     */
    private List<TrafficRecord> records;
    private int cityCode;
    private String cityName;
    private String serialNo;
    private int backgroundResId = 0;  //背景图片资源ID
    /**
     * Written by checkResponse on each command; subclasses such as GuanxinyiweiTrafficQuery
     * override the getter to return 2.
     */
    private int trafficType = 0;  //交通接口类型：0：正常，1：错误，2：不支持
    
    // 余额查询指令队列，包含状态check
    public static final String[] balanceCommands = {
        "",
        ""
    };

    // 交易明细查询指令队列
    public static final String[] recordCommands = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    };
    
    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Every failed response is reported through ResponseValidator.reportError and returns false,
     * which callers treat as the signal to stop their command sequence.
     */
    public boolean checkResponse(String command, String response){
    	boolean ret = true;
    	if (ResponseValidator.isSuccess(response)){
    		setTrafficType(0);
    	} else{
    		// A failed response that matches this fixed value still sets type 0, so the query
    		// fails but the card is not marked as erroneous.
    		if("".equalsIgnoreCase(response)
        &&"".equalsIgnoreCase(response)){
    			setTrafficType(0);
    		}else{
    			setTrafficType(1);
    		}
    		//返回的是错误状态字码
    		ResponseValidator.reportError(command, response);
    		ret = false;
    	}
    	return ret;
    }
    
    
    public String loadCardNumber() throws Exception {
    	String devID0 = DeviceManager.getInstance().getDeviceId();
    	DeviceRepository instance = new DeviceRepository();
        // Checks the number already stored for this device before sending any card command.
        cardNumber = instance.getCardNumBySn(devID0);
        logger.debug(""
                + cardNumber);

        if (cardNumber == null || cardNumber.length() == 0) {
            // Falls back to the card only when nothing is stored; subclasses override
            // getCardNumber to send their own commands.
            cardNumber = getCardNumber();
            if (cardNumber != null && cardNumber.length() > 0) {
                // Only a non-empty number is written back, so a failed card read does not
                // overwrite the device record.
                instance.updateCardNumBySn(cardNumber, devID0);
            }
        }
        if (cardNumber != null && cardNumber.length() > 0) {
            // The cache key combines device type and device id; null or empty numbers are never
            // cached.
            CardInfoCache.put(DeviceManager.getInstance().getDeviceType(), devID0, cardNumber);
        }
    	// May return null or empty when both the repository and the card give nothing.
    	return cardNumber;
    }
    
    /**
     * 获取卡号，通常由城市查询类子类实现
     */
    public String getCardNumber() throws Exception {
    	return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * 获取余额，通常由城市查询类子类实现
     */
    public String queryBalance() throws Exception {
        // Cleared first so that a failure returns empty text, not the previous balance.
        balance = "";
        for (int i = 0; i < balanceCommands.length; i++) {
            String response = ApduUtil.sendApdu(balanceCommands[i]);
            if (!checkResponse(balanceCommands[i], response)){
            	return balance;
            } 
            if (i == 1) {
                // Returns the stripped hex data unconverted; subclasses add fen conversion and
                // limits.
                balance = response.substring(0, response.length() - 4);
                if (balance == null || balance.length() == 0) {
                    balance = "";
                    logger.info(""
                            + balance + "");
                    return balance;
                }
                logger.info(""
                        + balance + "");
            }
        }
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
    /** 缺省获取单位为"元" **/
    public String getUnit(){
    	// Default unit text from resources; subclasses can override it for other units.
    	return AppContext.getContext().getString(R.string.traffic_yuan);
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public List<TrafficRecord> parseRecords(List<String> cardRecords)
            throws Exception {
        // A fresh list on each call, also stored in the records field.
        records = new ArrayList<TrafficRecord>();
        for (int i = 0; i < cardRecords.size(); i++) {
            String record = cardRecords.get(i);

            // Requires at least 46 characters, because authNo reads up to index 46; a 45-character
            // record is skipped.
            if (record.length() > 45) {
                // The last 4 characters, compared against a fixed value together with the action
                // code.
                String tac = record.substring(record.length() - 4);
                // Characters 10–17 hold an 8-character hex amount, and 18–19 hold the action code.
                String amount = record.substring(10, 18);
                String action = record.substring(18, 20);
                String authNo = record.substring(32, 46);

                if ("".equals(tac)
                        && ("".equals(action) || "".equals(action)
                                || "".equals(action))) {
                    TrafficRecord detail = new TrafficRecord();
                    // One action value is labelled as a recharge, and two others share the
                    // consumption label.
                    if ("".equals(action)) {
                        detail.setDescription(AppContext.getContext().getString(R.string.traffic_recharge));
                        detail.setAmount("" + AmountConverter.formatAmount(AmountConverter.hexToAmount(amount)));
                    } else if ("".equals(action)
                            || "".equals(action)) {
                    	detail.setDescription(AppContext.getContext().getString(R.string.traffic_custom));
                        detail.setAmount("" + AmountConverter.formatAmount(AmountConverter.hexToAmount(amount)));
                    }
                    // Joins four two-character slices of authNo (its characters 4–11) into the
                    // display time.
                    String timeStamp = authNo.substring(4, 6) + ""
                            + authNo.substring(6, 8) + ""
                            + authNo.substring(8, 10) + ""
                            + authNo.substring(10, 12);
                    detail.setDateTime(timeStamp);
                    records.add(detail);
                }
            }
        }
        return records;
    }
    
    /**
     * @param cardIdx 卡片标识
     * @param cardNumber 卡号
     * @param cityCode 城市代码
     * @param cardRecords 具体数据
     * @throws Exception
     */
    public void saveRecords(String cardIdx, String cardNumber, String cityCode, List<String> cardRecords) throws Exception {
        // Needs a non-blank card number and city code and a non-null list; otherwise it only logs
        // a warning and saves nothing.
        if (!StringUtils.isBlank(cardNumber) && cardRecords != null && !StringUtils.isBlank(cityCode)) {
            List<TradeRecord> records = buildTransactions(cardRecords);
            if (records != null && records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    TradeRecord record = records.get(i);
                    TradeRecordRepository instance = new TradeRecordRepository();
                    // Skips records whose trade time, the 14-character authNo slice, is already
                    // stored, so a repeated read does not duplicate rows.
                    if (!instance.hasTradeId(record.getTradeTime())) {
                        record.setCardNo(cardNumber);
                        record.setMerchant(cityCode);
                        // Whole hours since the epoch; for example, 7,200,000 ms gives 2.
                        Long currentHour = System.currentTimeMillis() / (3600 * 1000);
                        record.setSaveHour(currentHour);
                        record.setDeviceSn(cardIdx);
                        record.setBalance("");
                        record.setUserId(UserManager.getUserId());
                        // Each new row gets status 1 and a blank balance, whatever the card's
                        // current balance is.
                        record.setStatus(1);
                        instance.add(record);
                    }
                }
            }
        } else {
            logger.warn("");
        }
    }

    /**
     * Uses the same length, tac and action filter as parseRecords, but keeps the full authNo as
     * trade time and the raw string as rawData.
     */
    public List<TradeRecord> buildTransactions(List<String> cardRecords) throws Exception {
        List<TradeRecord> records = new ArrayList<TradeRecord>();
        for (int i = 0; i < cardRecords.size(); i++) {
            String record = cardRecords.get(i);
            if (record.length() > 45) {
                String tac = record.substring(record.length() - 4);
                String amount = record.substring(10, 18);
                String action = record.substring(18, 20);
                String authNo = record.substring(32, 46);
                if ("".equals(tac)
                        && ("".equals(action) || "".equals(action)
                                || "".equals(action))) {
                    TradeRecord detail = new TradeRecord();
                    if ("".equals(action)) {
                        // The trade type is set only for the matched actions, as in parseRecords.
                        detail.setTradeType("");
                    } else if ("".equals(action)
                            || "".equals(action)) {
                        detail.setTradeType("");
                    }
                    detail.setAmount(AmountConverter.formatAmount(AmountConverter.hexToAmount(amount)));
                    detail.setTradeTime(authNo);
                    detail.setRawData(record);
                    records.add(detail);
                }
            }
        }
        return records;
    }

    /**
     * 获取交易记录
     */
    public List<String> readRecords() throws Exception {
        // Sends at most recordCommands.length (10) commands, so the result holds 0 to 10 raw
        // responses.
        List<String> records = new ArrayList<String>();
        for (int i = 0; i < recordCommands.length; i++) {
            String response = ApduUtil.sendApdu(recordCommands[i]);
            // Stops at the first failed response and keeps the records already read, without
            // calling checkResponse.
            if (!ResponseValidator.isSuccess(response)) {
                break;
            } else {
                // Characters 18–19, the same action position that parseRecords reads, mark the end
                // of the records when they match either fixed value.
                if ("".equals(response.substring(18, 20))
                        || "".
                        equalsIgnoreCase(response.substring(18, 20))) {
                    logger.info(""
                            + i + "" + response + "");
                    break;
                } else {
                    records.add(response);
                }
            }
        }
        return records;
    }

    public void setRecords(List<TrafficRecord> records) {
        this.records = records;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
    
	public int getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(int trafficType) {
		this.trafficType = trafficType;
	}
    /**
     * 交易明细
     */
    public static class TrafficRecord {
        /**
         * Holds the joined time slices built in parseRecords, not a parsed date.
         */
        private String dateTime;
        private String description;
        /**
         * Holds formatted text from AmountConverter, not a number.
         */
        private String amount;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

    }
}
