package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

/**
 * 城市交通卡：由城市查询类实现卡号、余额和交易明细的查询
 */
public abstract class CityCard extends TrafficCardQuery {
}
