/*
 * Wraps ProcessorFactory to tell which city codes are supported and to build a CardSummary with
 * the city name and background.
 */
package com.garbebex.sharkey.mvp.biz.model.core;

import com.garbebex.sharkey.mvp.biz.model.bean.traffic.ProcessorFactory;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCardQuery;

import java.util.concurrent.Callable;

/**
 * 城市交通卡（设备上的城市交通应用）
 */
public class CityInfoQuery {
    private final ProcessorFactory factory = new ProcessorFactory();

    public boolean isSupported(int cityCode) {
        return factory.isValidType(cityCode);
    }

    public CardSummary getCardInfo(int cityCode) {
        // One query object per summary; the reader calls it each time the balance is refreshed.
        final TrafficCardQuery query = factory.createProcessor(cityCode);
        return new CardSummary(cityCode, query.getCityName(), query.getBackgroundResId(), new Callable<String>() {
            @Override
            public String call() throws Exception {
                return query.queryBalance();
            }
        });
    }
}
