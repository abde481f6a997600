/*
 * Declares storage for city-code records: add one BankMultiAppCityCode, remove all of them, or
 * list them all.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.entity.BankMultiAppCityCode;

import java.util.List;

/**
 * 多应用城市信息存取 (BankMultiAppCityCodeRepository)
 */
public interface CityCodeRepository {
    void addBankCityCode(BankMultiAppCityCode bankCityCode);

    void clearBankCityCodes();

    List<BankMultiAppCityCode> listBankCityCodes();
}
