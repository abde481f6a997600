package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * The city code of the transit card in the band.
 */
public class CityCodeResponse {

    private final int cityCode;

    public CityCodeResponse(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getCityCode() {
        return cityCode;
    }
}
