/*
 * Checks a city code against the stored multi-app table by its hex text, ignoring case; the table
 * is read on every call, and an empty table gives false.
 */
package com.garbebex.sharkey.mvp.biz.model.core;

import com.garbebex.sharkey.db.entity.BankMultiAppCityCode;
import com.garbebex.sharkey.db.repository.BankMultiAppCityCodeRepository;
import com.garbebex.sharkey.util.ByteUtils;

/**
 * 金融多应用城市：城市码在服务器下发的多应用城市表中（4位十六进制）
 */
public class CityCodeChecker {

    public static boolean isSupported(int cityCode) {
        String hex = ByteUtils.intToHex(cityCode);
        for (BankMultiAppCityCode code : new BankMultiAppCityCodeRepository().listBankCityCodes()) {
            if (hex.equalsIgnoreCase(code.getCityCode())) {
                return true;
            }
        }
        return false;
    }
}
