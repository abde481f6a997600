/*
 * Unsupported city card that keeps NoTrafficQuery's null results but reports city code 32, its own
 * background, and traffic type 2.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkeyII.R;

/**
 *官兴一卡通
 *<pre>
 *官兴一卡通交通类型接口不支持
 *</pre>
 */
public class GuanxinyiweiTrafficQuery extends NoTrafficQuery{
	//城市代码
	@Override
	public int getCityCode(){
		return 32;
	}
	//背景
	@Override
	public int getBackgroundResId(){
		return R.drawable.main_city_bg_guanxinyiwei;
	}
	
	@Override
	public int getTrafficType(){
		// 2 means unsupported, per the trafficType field comment in TrafficCardQuery.
		return 2;
	}
}
