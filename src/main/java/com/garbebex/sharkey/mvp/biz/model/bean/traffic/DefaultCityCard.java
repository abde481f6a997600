/*
 * Declares a city card that adds nothing to ParsedCityCard, so all inherited behaviour applies
 * unchanged.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

public class DefaultCityCard extends ParsedCityCard {
}
