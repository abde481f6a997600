package com.garbebex.sharkey.ble.device.cmd.impl;

import com.garbebex.sharkey.ble.device.cmd.BleRequest;

/**
 * Reads the city code of the band's transit card, a 4-byte number.
 */
public class QueryCityCodeCmd extends BleRequest<CityCodeResponse> {

    @Override
    protected int getCmd() {
        return Cmds.CITY_CODE;
    }

    @Override
    protected byte[] encode() {
        return new byte[0];
    }

    @Override
    protected CityCodeResponse decode(byte[] data) {
        return data.length < 4 ? null : new CityCodeResponse(Cmds.int32(data, 0));
    }
}
