/*
 * Thin wrapper over the multi-app bank city code DAO that offers insert, clear-all and load-all.
 * No filter or ordering is applied, so listBankCityCodes returns every row in database order.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.BankMultiAppCityCode;
import com.garbebex.sharkey.db.dao.CityCodeRepository;
import com.garbebex.sharkey.db.dao.BankMultiAppCityCodeDao;

import java.util.List;

/**
 * <br>类描述:	城市信息表存取处理(多应用) 
 */
public class BankMultiAppCityCodeRepository extends DbRepository<BankMultiAppCityCode, Long, BankMultiAppCityCodeDao> implements CityCodeRepository {

	public BankMultiAppCityCodeRepository() {
		super();
		dao = getDaoSession().getBankMultiAppCityCodeDao();
	}

	@Override
	public void addBankCityCode(BankMultiAppCityCode bankCityCode) {
		// Plain insert: unlike insertOrReplace, a row with an existing key is not overwritten.
		super.insert(bankCityCode);
	}

	@Override
	public void clearBankCityCodes() {
		super.deleteAll();
	}

	@Override
	public List<BankMultiAppCityCode> listBankCityCodes() {
		return super.loadAll();
	}
}
