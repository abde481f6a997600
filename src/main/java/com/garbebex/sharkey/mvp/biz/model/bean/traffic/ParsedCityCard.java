/*
 * Turns the raw balance of the default city query into yuan text, blanking empty or too large
 * values.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.common.AmountConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 缺省指令查询的城市交通卡，余额由卡片返回的分（十六进制）换算为元
 */
public class ParsedCityCard extends CityCard {
    private static final Logger LOG = LoggerFactory.getLogger(ParsedCityCard.class.getSimpleName());
    /** 可显示的最大余额（分） */
    public static final int MAX_BALANCE = 999999;

    /**
     * @return 余额（元，两位小数）；卡片无余额或超出显示范围时为空串
     */
    @Override
    public String queryBalance() throws Exception {
        // The parent query's text is parsed here, not shown directly.
        String balance = super.queryBalance();
        if (balance == null || balance.length() == 0) {
            return "";
        }
        long fen = AmountConverter.parseBalance(balance);
        // The check runs in fen: 1000000 fen gives a blank, while 999999 fen is still formatted.
        if (fen > MAX_BALANCE) {
            LOG.info("balance out of range: " + fen);
            return "";
        }
        return AmountConverter.formatBalance(fen);
    }
}
