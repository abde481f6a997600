/*
 * Reads and writes heart rate and blood oxygen samples kept in one shared table keyed by device
 * serial (DeviceSn) and Time. getLatest and getPrevious run the same newest-first query and take
 * entries 0 and 1 of the result. listBetween limits a time range to the device that DeviceManager
 * currently reports, while the other lookups take the device as an argument. listUnsynced and
 * updateBloodOxygen let a caller fetch rows whose Synced flag is false and write them back once
 * they are marked.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.dao.HeartRecordRepo;
import com.garbebex.sharkey.db.dao.BloodOxygenDao;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * <br>类描述:心血氧操作类(提供心率血氧共用表的方法)
 */
public class BloodOxygenRepository extends DbRepository<BloodOxygen, Long, BloodOxygenDao> implements HeartRecordRepo {

	public BloodOxygenRepository() {
		super();
		dao = getDaoSession().getBloodOxygenDao();
	}

	@Override
	public BloodOxygen getLatest(String deviceIdentifier) {
		QueryBuilder<BloodOxygen> queryBuilder = dao.queryBuilder();
		queryBuilder.where(BloodOxygenDao.Properties.DeviceSn.eq(deviceIdentifier));
		// Newest first, so index 0 is the latest sample; the device's whole history is loaded to
		// use one or two rows.
		queryBuilder.orderDesc(BloodOxygenDao.Properties.Time);
		List<BloodOxygen> list = queryBuilder.list();
		BloodOxygen bloodOxygen = null;
		if (list != null && list.size() > 0) {
			bloodOxygen = list.get(0);
		}
		return bloodOxygen;
	}

	@Override
	public BloodOxygen getPrevious(String deviceIdentifier) {
		QueryBuilder<BloodOxygen> queryBuilder = dao.queryBuilder();
		queryBuilder.where(BloodOxygenDao.Properties.DeviceSn.eq(deviceIdentifier));
		queryBuilder.orderDesc(BloodOxygenDao.Properties.Time);
		List<BloodOxygen> list = queryBuilder.list();
		BloodOxygen bloodOxygen = null;
		// Needs at least two rows: with a single sample, getLatest returns it and this returns
		// null.
		if (list != null && list.size() > 1) {
			bloodOxygen = list.get(1);
		}
		return bloodOxygen;
	}

	@Override
	public void addBloodOxygen(BloodOxygen bloodOxygen) {
		// insertOrReplace overwrites a row with the same key, so saving the same sample again does
		// not fail.
		super.insertOrReplace(bloodOxygen);
	}

	@Override
	public List<BloodOxygen> listBetween(String start, String end) {
		DeviceInfo device = DeviceManager.getCurrentDevice();
		if (device == null) {
			// With no current device the result is null, not an empty list.
			return null;
		}
		String deviceIdentifier = device.getDeviceId();
		
		QueryBuilder<BloodOxygen> queryBuilder = dao.queryBuilder();
		// All three conditions must hold, and both bounds are inclusive: a sample whose Time
		// equals start or end is included.
		queryBuilder.where(BloodOxygenDao.Properties.DeviceSn.eq(deviceIdentifier), 
				BloodOxygenDao.Properties.Time.ge(start), 
				BloodOxygenDao.Properties.Time.le(end));
		return queryBuilder.list();
	}

	@Override
	public List<BloodOxygen> listUnsynced(String deviceIdentifier) {
		QueryBuilder<BloodOxygen> queryBuilder = dao.queryBuilder();
		queryBuilder.where(BloodOxygenDao.Properties.DeviceSn.eq(deviceIdentifier), BloodOxygenDao.Properties.Synced.eq(false));
		return queryBuilder.list();
	}

	@Override
	public void updateBloodOxygen(BloodOxygen bloodOxygen) {
		super.update(bloodOxygen);
	}
}
