/*
 * Card type 36 reuses every APDU command and parsing step inherited from ZhonghangBeijingTraffic.
 * It overrides only its status code, display name and background image.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

public class NingboTraffic extends ZhonghangBeijingTraffic {

    @Override
    public int getStatus() {
        return 36;
    }

    @Override
    public String getCardNo() {
        return AppContext.getContext().getString(R.string.traffic_ningbo_name);
    }



    @Override
    public int getFlag() {
        return R.drawable.main_city_bg_ningbo;
    }
}
