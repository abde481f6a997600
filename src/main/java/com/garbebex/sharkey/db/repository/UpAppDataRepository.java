/*
 * Stores CardInfo rows grouped by a key string, each with a Name, a Code and a DefaultFlag held as
 * text "1" or "0". Lookups by key plus name or code return the first match or null. findDefault
 * picks the row flagged "1", and save turns a blank default flag into "0" before an
 * insert-or-replace.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.dao.UpAppDataDao;
import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.db.dao.UpAppDataRepo;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpAppDataRepository extends
		DbRepository<CardInfo, Long, UpAppDataDao> implements UpAppDataRepo {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(UpAppDataRepository.class.getSimpleName());

	public UpAppDataRepository() {
		super();
		this.dao = getDaoSession().getUpAppDataDao();
	}

	@Override
	public List<CardInfo> findAllByKey(String key) {
		QueryBuilder<CardInfo> queryBuilder = this.queryBuilder();
		queryBuilder.where(UpAppDataDao.Properties.Key.eq(key));
		// Descending string order on DefaultFlag puts "1" rows before "0" rows, so a default card
		// comes first.
		queryBuilder.orderDesc(UpAppDataDao.Properties.DefaultFlag);
		return queryBuilder.build().list();
	}

	@Override
	public CardInfo findDefault(String key) {
		CardInfo result = null;
		QueryBuilder<CardInfo> queryBuilder = this.queryBuilder();
		queryBuilder.where(UpAppDataDao.Properties.Key.eq(key),
				UpAppDataDao.Properties.DefaultFlag.eq("1"));
		List<CardInfo> list = queryBuilder.build().list();
		if (null != list && !list.isEmpty()) {
			// More than one match is logged but still accepted, and the first returned row is
			// used.
			if (list.size() != 1) {
				// 这个有问题，应该不会出现的
				LOGGER.error("def card more than one!!!");
			}
			result = list.get(0);
		}
		return result;
	}

	@Override
	public void deleteByKey(String key) {
		DeleteQuery<CardInfo> query = this.queryBuilder()
				.where(UpAppDataDao.Properties.Key.eq(key)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();
	}

	@Override
	public void deleteByKeyAndName(String key, String name) {
		DeleteQuery<CardInfo> query = this
				.queryBuilder()
				.where(UpAppDataDao.Properties.Key.eq(key),
						UpAppDataDao.Properties.Name.eq(name)).buildDelete();
		// Removes matching rows in SQL without detaching loaded entities from the DAO's cache.
		query.executeDeleteWithoutDetachingEntities();
		super.deleteEntitiesInTx(new CardInfo[0]);
	}

	@Override
	public void saveAll(Iterable<CardInfo> items) {
		// Bulk write through the inherited insert-or-replace helper. Unlike save, it does no
		// lookup by name, and blank default flags are kept as they are.
		super.insertOrReplaceEntities(items);
	}

	@Override
	public CardInfo findByKeyAndName(String key, String name) {
		QueryBuilder<CardInfo> queryBuilder = this.queryBuilder();
		queryBuilder.where(UpAppDataDao.Properties.Key.eq(key),
				UpAppDataDao.Properties.Name.eq(name));
		List<CardInfo> list = queryBuilder.build().list();
		if (null != list && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	@Override
	public CardInfo findByKeyAndCode(String key, String code) {
		QueryBuilder<CardInfo> queryBuilder = this.queryBuilder();
		queryBuilder.where(UpAppDataDao.Properties.Key.eq(key),
				UpAppDataDao.Properties.Code.eq(code));
		List<CardInfo> list = queryBuilder.build().list();
		if (null != list && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	@Override
	public void save(CardInfo item) {
		CardInfo existing;
		if (null == item.getId()) {
			existing = findByKeyAndName(item.getKey(), item.getName());
		} else {
			existing = item;
		}
		if (null != existing) {
			item = existing;
		}
		// A null, empty or whitespace-only flag becomes "0", so findDefault, which matches only
		// "1", never treats such a row as the default.
		if (StringUtils.isBlank(item.getDefaultFlag())) {
			item.setDefaultFlag("0");
		}
		super.insertOrReplace(item);
	}
}
