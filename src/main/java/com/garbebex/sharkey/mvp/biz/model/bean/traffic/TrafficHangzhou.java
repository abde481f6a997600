/*
 * Reads a Hangzhou transit card over APDU. queryBalance runs two commands and parses the last
 * response. readRecords reads up to ten records by rewriting the record-number byte of one command
 * template. getCardNumber sends a single command. Each method stops at the first response that
 * ResponseValidator or checkResponse rejects, and record reading also ends early when a record
 * carries the end marker.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.main.utils.ResponseValidator;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 杭州市城市交通卡
 */
public class TrafficHangzhou extends CityCard{
    private static final Logger LOG = LoggerFactory.getLogger(TrafficHangzhou.class.getSimpleName());
    //要显示的最大金额
    public static final int MAX_AMOUNT = 999999;
    public static final String DEFAULT_VALUE = "";

    private static final String PLACEHOLDER_TEXT = "";
    private static final String PLACEHOLDER_TEXT_2 = "";

    /**
     * Private, unlike the other cards' public arrays. The order matters because only the last
     * response holds the balance.
     */
    private static final String[] balanceCommands9 = {
            PLACEHOLDER_TEXT,
            PLACEHOLDER_TEXT_2
    };

    @Override
    public int getCityCode() {
        return 14;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_hangzhou_name);
    }
    /**
     * 查询卡片余额
     */
    @Override
    public String  queryBalance() throws Exception{
        String returnBalance = DEFAULT_VALUE;
        String smallBalance = null;
        for (int i = 0; i < balanceCommands9.length; i++) {
            String returnValu = ApduUtil.sendApdu(balanceCommands9[i]);
            // A rejected command returns DEFAULT_VALUE without sending the rest.
            if (!checkResponse(balanceCommands9[i], returnValu)) {
                return returnBalance;
            }
            if (i == (balanceCommands9.length - 1)) {
                // Strips the four-hex-character status word; a shorter response makes substring
                // throw, and an empty remainder returns DEFAULT_VALUE.
                smallBalance = returnValu.substring(0, returnValu.length() - 4);
                if (smallBalance == null || smallBalance.length() == 0) {
                    LOG.info("" + smallBalance + "");
                    return returnBalance;
                } else {
                    LOG.info("" + smallBalance + "");
                }
            }
        }
        // The value is checked against MAX_AMOUNT: 999999 is formatted, while 1000000 comes back
        // as DEFAULT_VALUE.
        long balance = AmountConverter.parseAmount(smallBalance);
        LOG.info("" + balance + "");
        //超出显示范围时，金额为空
        if (balance <= MAX_AMOUNT) {
            returnBalance = AmountConverter.formatAmount(balance);
            LOG.info("" + returnBalance);
        } else {
            returnBalance = DEFAULT_VALUE;
            LOG.info(DEFAULT_VALUE + returnBalance + "");
        }
        return returnBalance;
    }

    /**
     * 返回卡片交易记录
     * @return
     * @throws Exception
     */
    @Override
    public List<String> readRecords() throws Exception {
        // The template is decoded once, and byte index 2 is overwritten on each pass. In an ISO
        // 7816 READ RECORD this byte is the P1 record number.
        byte[] readRecordCmd = ByteUtils.hexToBytes(PLACEHOLDER_TEXT);
        List<String> records = new ArrayList<String>();
        //循环读取前10条交易记录
        for (int j = 1; j <= 10; j++) {
            // Records 1 through 10 are requested in turn, and intToByte supplies the single byte
            // for j.
            readRecordCmd[2] = ByteUtils.intToByte(j);
            //发APDU指令读交易记录
            String temp = ApduUtil.sendApdu(ByteUtils.bytesToHex(readRecordCmd));
            // A failed read ends the loop but keeps the records already collected.
            if (!ResponseValidator.isSuccess(temp)) {
                break;
            }
            //第19、20位为结束标记时停止读取
            if (PLACEHOLDER_TEXT.equals(temp.substring(18, 20))
                    || PLACEHOLDER_TEXT.equalsIgnoreCase(temp.substring(18, 20))) {
                LOG.info("" + j + "" + temp + "");
                break;
            }
            // Each record is stored as the full hex response, status word included.
            records.add(temp);
        }

        return records;
    }

    /**
     * 获取卡片号
     * @return 卡片号
     */
    @Override
    public String getCardNumber() throws Exception{
        String cardNo = "";
        String temp = ApduUtil.sendApdu(PLACEHOLDER_TEXT);
        // On failure the response is logged as an error and an empty card number is returned.
        if (!ResponseValidator.isSuccess(temp)) {
            LOG.error("", temp);
            return cardNo;
        }
        // Strips the status word, so the card number is everything before the last four
        // characters.
        cardNo = temp.substring(0, temp.length() - 4);
        LOG.info("", cardNo);
        return cardNo;
    }
}
