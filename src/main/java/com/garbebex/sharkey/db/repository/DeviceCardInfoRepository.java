/*
 * Stores card records in the table behind DeviceCardInfoDao, looked up by card number together
 * with AID or card type, or by device id. Single-row finders return the first match or null, and
 * most list methods return null instead of an empty list, so callers must null-check. saveCard
 * replaces an existing row with the same key, addCard only inserts, and updateCard writes back an
 * existing row.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.api.IDeviceCardInfoRepository;
import com.garbebex.sharkey.db.dao.DeviceCardInfoDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <br>类描述:储存设备卡状况业务类
 */
public class DeviceCardInfoRepository extends DbRepository<TrafficRecord, Long, DeviceCardInfoDao> implements IDeviceCardInfoRepository {
	
	private static final Logger logger = LoggerFactory.getLogger(DeviceCardInfoRepository.class.getSimpleName());

	public DeviceCardInfoRepository() {
		super();
		dao = getDaoSession().getDeviceCardInfoDao();
	}

	@Override
	public void addCard(TrafficRecord cardInfo) {
		super.insert(cardInfo);
	}

	@Override
	public void updateCard(TrafficRecord issuerInfo) {
		super.update(issuerInfo);
	}

	@Override
	public void deleteCard(TrafficRecord cardInfo) {
		super.delete(cardInfo);
	}

	@Override
	public void saveCard(TrafficRecord cardInfo) {
		super.insertOrReplace(cardInfo);
	}

	@Override
	public void deleteByCardNo(String cardNum) {
		QueryBuilder<TrafficRecord> qb = queryBuilder2();
		DeleteQuery<TrafficRecord> deleteQuery = qb.where(DeviceCardInfoDao.Properties.CardNo.eq(cardNum)).buildDelete();
		// Runs a single DELETE on the CardNo column without detaching entities, so TrafficRecord
		// objects already loaded in the session stay attached after their rows are gone.
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}

	@Override
	public TrafficRecord findByCardNoAndAid(String cardNum, String aid) {
		QueryBuilder<TrafficRecord> queryBuilder = super.queryBuilder2();
		queryBuilder.where(DeviceCardInfoDao.Properties.CardNo.eq(cardNum), DeviceCardInfoDao.Properties.Aid.eq(aid));
		List<TrafficRecord> result = queryBuilder.build().list();
		TrafficRecord cardInfo = null;
		// When several rows share the card number and AID, only the first in database order is
		// returned.
		if (result != null && result.size() != 0) {
			cardInfo = result.get(0);
		}
		return cardInfo;
	}

	@Override
	public String getAidByCardNo(String cardNo, String cAid) {
		// Because the lookup matches Aid against cAid, a found row gives back that same value;
		// null means no row has this pair.
		TrafficRecord cardInfo = findByCardNoAndAid(cardNo, cAid);
		if (cardInfo == null) {
			return null;
		}
		return cardInfo.getAid();
	}
	
	/**
	 * Bank name of the card with this number and AID; null when no row matches.
	 */
	public String getBankName(String cardNo, String aid) {
		TrafficRecord cardInfo = findByCardNoAndAid(cardNo, aid);
		// A found row with no bank name stored also yields null, so null alone does not show the
		// card is missing.
		return cardInfo == null ? null : cardInfo.getBankName();
	}

	@Override
	public List<TrafficRecord> listByCardNoAndType(String cardNo, int type) {
		QueryBuilder<TrafficRecord> queryBuilder = super.queryBuilder2();
		queryBuilder.where(DeviceCardInfoDao.Properties.CardNo.eq(cardNo), DeviceCardInfoDao.Properties.CardType.eq(type));
		List<TrafficRecord> result = queryBuilder.build().list();
		
		// An empty result becomes null, so null means no card of that type.
		if (result == null || result.size() <= 0) {
			return null;
		} else {
			return result;
		}
	}

	@Override
	public List<TrafficRecord> listByCardNo(String cardNo) {
		QueryBuilder<TrafficRecord> queryBuilder = super.queryBuilder2();
		queryBuilder.where(DeviceCardInfoDao.Properties.CardNo.eq(cardNo));
		List<TrafficRecord> result = queryBuilder.build().list();
		
		if (result == null || result.size() <= 0) {
			return null;
		} else {
			return result;
		}
	}
	
	@Override
	public TrafficRecord findByCardNoAndType(String cardNo, int type) {
		QueryBuilder<TrafficRecord> queryBuilder = super.queryBuilder2();
		// Same filter as listByCardNoAndType, but only the first matching row is returned.
		queryBuilder.where(DeviceCardInfoDao.Properties.CardNo.eq(cardNo), DeviceCardInfoDao.Properties.CardType.eq(type));
		List<TrafficRecord> result = queryBuilder.build().list();
		TrafficRecord cardInfo = null;
		if (result != null && result.size() > 0) {
			cardInfo = result.get(0);
		}
		return cardInfo;
	}

	@Override
	public List<TrafficRecord> listWithAid(String deviceId) {
		QueryBuilder<TrafficRecord> queryBuilder = super.queryBuilder2();
		// A device's row counts only with Status 1 and a non-null Aid.
		queryBuilder.where(DeviceCardInfoDao.Properties.DeviceId.eq(deviceId), DeviceCardInfoDao.Properties.Status.eq(1), DeviceCardInfoDao.Properties.Aid.isNotNull());
		List<TrafficRecord> result = queryBuilder.build().list();
		if (result == null || result.size() <= 0) {
			return null;
		} else {
			return result;
		}
	}

	/**
	 * First card stored for the device serial number (DeviceId column), or null.
	 */
	@Override
	public TrafficRecord findBySn(String sn) {
		// limit(1) fetches at most one row, so when a device has several cards the first in
		// database order wins.
		List<TrafficRecord> result = super.queryBuilder2().where(DeviceCardInfoDao.Properties.DeviceId.eq(sn)).limit(1).build().list();
		return result.isEmpty() ? null : result.get(0);
	}

	/**
	 * The card bound on the device with this AID, or null.
	 */
	@Override
	public TrafficRecord findBySnAndAid(String sn, String aid) {
		// Both DeviceId and Aid must match; with several matches the first in database order is
		// returned.
		List<TrafficRecord> result = super.queryBuilder2().where(DeviceCardInfoDao.Properties.DeviceId.eq(sn), DeviceCardInfoDao.Properties.Aid.eq(aid)).limit(1).build().list();
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public void clearCards() {
		// Removes every card of every device, not only the current one.
		super.deleteAll();
	}
}
