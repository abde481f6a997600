/*
 * Long entry for PROMO_LAST_UPDATE_TIME starting at 0; as in NetworkChangeTimeLimitConf, the
 * (long) cast lets the literal box to Long.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.ConfigKeys;

public class PromoLastUpdateTimeConf extends BaseConf {
    public PromoLastUpdateTimeConf() {
        this.key = ConfigKeys.PROMO_LAST_UPDATE_TIME;
    }
    
    protected Long getDefaultValue() {
        return (long) 0;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }
}
