/*
 * Stands in for a card type without traffic support: balance, records, record parsing and
 * card-number loading all return null, so callers must check for null instead of empty values.
 * Only the city name is real, and it comes from resources.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;

import java.util.List;

import com.garbebex.sharkey.util.AppContext;

/**
 * 不支持的交通类型
 */
public class NoTrafficQuery extends TrafficCardQuery {

	//均返回null
	@Override
	public String queryBalance() throws Exception {
		// Null, unlike the empty string the other query classes return on failure.
		return null;
	}
	
	@Override
	public List<String> readRecords() throws Exception {
		// Null rather than an empty list, so saveRecords would skip it through its null check.
		return null;
	}
	
    @Override
    public List<TrafficRecord> parseRecords(List<String> cardRecords) throws Exception {
        return null;
    }

    @Override
    public String loadCardNumber() throws Exception {
    	return null;
    }
    
    @Override
    public String getCityName(){
    	return AppContext.getContext().getString(R.string.traffic_no_name);
    }
}
