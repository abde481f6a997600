/*
 * Display data for one card, whose balance is read lazily through the given reader and cached per
 * city code.
 */
package com.garbebex.sharkey.mvp.biz.model.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 主页卡片展示信息：卡名、卡面背景和余额。余额在刷新后按城市代码保留，供下次直接显示。
 */
public class CardSummary {
    /**
     * Static, so all summaries with the same city code share one cached balance; every access
     * locks the map because HashMap is not safe for concurrent use.
     */
    private static final Map<Integer, String> BALANCES = new HashMap<Integer, String>();

    private final int cityCode;
    private final String name;
    private final int backgroundResId;
    private final Callable<String> balanceReader;

    public CardSummary(int cityCode, String name, int backgroundResId, Callable<String> balanceReader) {
        this.cityCode = cityCode;
        this.name = name;
        this.backgroundResId = backgroundResId;
        this.balanceReader = balanceReader;
    }

    /** @return 上次刷新得到的余额，未刷新过为null */
    public String getBalance() {
        synchronized (BALANCES) {
            return BALANCES.get(cityCode);
        }
    }

    /** 从卡片读取余额（调用方负责打开APDU通道） */
    public String refreshBalance() throws Exception {
        // Read outside the lock; if the reader throws, the previous balance stays cached.
        String balance = balanceReader.call();
        synchronized (BALANCES) {
            BALANCES.put(cityCode, balance);
        }
        return balance;
    }

    /** @return 卡面背景资源ID */
    public int getCardType() {
        return backgroundResId;
    }

    /** @return 卡名 */
    public String getCardNo() {
        return name;
    }
}
