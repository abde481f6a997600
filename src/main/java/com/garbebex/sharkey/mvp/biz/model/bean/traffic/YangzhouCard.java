/*
 * Yangzhou transit card built on ParsedCityCard. It supplies its city code and localized name, and
 * its balance query only logs and passes on whatever the inherited queryBalance returns.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;
import com.garbebex.sharkey.util.AppContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YangzhouCard extends ParsedCityCard {

    private static final Logger LOG = LoggerFactory.getLogger(YangzhouCard.class.getSimpleName());

    @Override
    public int getCityCode() {
        return 30;
    }

    @Override
    public String getCityName() {
        return AppContext.getContext().getString(R.string.traffic_yangzhou_name);
    }

    @Override
    public String queryBalance() throws Exception {
        String formatBalance = super.queryBalance();
        LOG.info("" + formatBalance);
        return formatBalance;
    }
}
