/*
 * Stores sleep detail rows grouped by a key string and a TimeId, with the constructor setting the
 * inherited dao field from the session. Within one key and TimeId, rows are read back ordered by
 * Sequence. Deletes run as SQL delete queries on the key alone or on key plus TimeId.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.dao.SleepDetailDao;
import com.garbebex.sharkey.db.dao.SleepDetailDao.Properties;
import com.garbebex.sharkey.db.entity.SleepDetail;
import com.garbebex.sharkey.db.repo.SleepDetailRepo;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SleepDetailRepository extends
		DbRepository<SleepDetail, Long, SleepDetailDao> implements
		SleepDetailRepo {

	public SleepDetailRepository() {
		super();
		this.dao = getDaoSession().getSleepDetailDao();
	}
	
	@Override
	public void add(SleepDetail sleepDetail){
		super.insert(sleepDetail);
	}
	
	@Override
	public void save(SleepDetail sleepDetail){
		super.insertOrReplace(sleepDetail);
	}
	
	@Override
	public void deleteByKeyAndIndex(String key,int index){
		DeleteQuery<SleepDetail> query = this.queryBuilder()
		.where(Properties.Key.eq(key),Properties.TimeId.eq(index))
		.buildDelete();
		// Deletes in SQL without detaching entities from the DAO's identity scope, so objects
		// already loaded for these rows stay in that cache.
		query.executeDeleteWithoutDetachingEntities();
	}
	
	@Override
	public List<SleepDetail> findByKeyAndIndex(String key,int timeID){
		QueryBuilder<SleepDetail> qBuilder = this.queryBuilder();
		qBuilder.where(Properties.Key.eq(key),Properties.TimeId.eq(timeID));
		qBuilder.orderAsc(Properties.Sequence);
		return qBuilder.build().list();
	}
	
	@Override
	public void deleteByKey(String key){
		DeleteQuery<SleepDetail> query = 
		this.queryBuilder().where(Properties.Key.eq(key)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();
	}
	
	@Override
	public List<SleepDetail> findRecent(String key, int type, int size){
		QueryBuilder<SleepDetail> qBuilder = this.queryBuilder();
		qBuilder.where(Properties.Key.eq(key),Properties.State.eq(type));
		// Newest TimeId comes first, capped at size rows. The type argument is compared with the
		// State column.
		qBuilder.orderDesc(Properties.TimeId).limit(size);
		return qBuilder.build().list();
	}
}
