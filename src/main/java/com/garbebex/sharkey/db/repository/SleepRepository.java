/*
 * Sets the inherited dao field from the session's sleep DAO and adds a bulk SQL delete of every
 * sleep row with a given key; that delete leaves already loaded entities in the DAO's cache.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.dao.SleepDao;
import com.garbebex.sharkey.db.dao.SleepDao.Properties;
import com.garbebex.sharkey.db.entity.Sleep;
import com.garbebex.sharkey.db.repo.SleepRepo;

import de.greenrobot.dao.query.DeleteQuery;

public class SleepRepository extends
		DbRepository<Sleep, Long, SleepDao> implements SleepRepo {

	public SleepRepository() {
		super();
		this.dao = getDaoSession().getSleepDao();
	}
	
	@Override
	public void deleteByKey(String key){
		DeleteQuery<Sleep> query = 
		this.queryBuilder().where(Properties.Key.eq(key)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();
	}
}
