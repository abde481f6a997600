/*
 * Reads and writes sleep data rows on top of the inherited DAO helpers, with the constructor
 * setting the inherited dao field from the session's sleep data DAO. Rows are grouped by a key
 * string and placed in time by TimeId. Most lookups sort on TimeId so the newest or oldest row
 * comes first, and single-row lookups return null when nothing matches.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.dao.SleepDataDao;
import com.garbebex.sharkey.db.dao.SleepDataDao.Properties;
import com.garbebex.sharkey.db.entity.SleepData;
import com.garbebex.sharkey.db.repo.SleepDataRepo;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SleepDataRepository extends
		DbRepository<SleepData, Long, SleepDataDao> implements
		SleepDataRepo {

	public SleepDataRepository() {
		super();
		this.dao = getDaoSession().getSleepDataDao();
	}
	
	@Override
	public void add(SleepData sleepData){
		super.insert(sleepData);
	}
	
	@Override
	public void save(SleepData sleepData){
		super.insertOrReplace(sleepData);
	}
	
	@Override
	public void clearAll(){
		super.deleteAll();
	}
	
	@Override
	public SleepData findByKeyAndIndex(String key,int index){
		QueryBuilder<SleepData> qBuilder = this.queryBuilder();
		// Both conditions are joined with AND. If several rows share the key and TimeId, the first
		// row the database returns is used.
		qBuilder.where(Properties.Key.eq(key), Properties.TimeId.eq(index));
		List<SleepData> result = qBuilder.build().list();
		if (null==result || 0==result.size()) {
			return null;
		}
		return result.get(0);
	}
	
	@Override
	public SleepData findLatest(String key){
		QueryBuilder<SleepData> qBuilder = this.queryBuilder();
		qBuilder.where(Properties.Key.eq(key));
		// Descending TimeId puts the newest row first, so element 0 is the latest row for this
		// key.
		qBuilder.orderDesc(Properties.TimeId);
		List<SleepData> result = qBuilder.build().list();
		if (null==result || 0==result.size()) {
			return null;
		}
		return result.get(0);
	}
	
	@Override
	public SleepData findLatestByKeyAndType(String key,int type){
		QueryBuilder<SleepData> qBuilder = this.queryBuilder();
		qBuilder.where(Properties.Key.eq(key),Properties.Type.eq(type));
		qBuilder.orderDesc(Properties.TimeId);
		List<SleepData> result = qBuilder.build().list();
		if (null==result || 0==result.size()) {
			return null;
		}
		return result.get(0);
	}
	
	@Override
	public void deleteByKey(String key){
		DeleteQuery<SleepData> query = 
		this.queryBuilder().where(Properties.Key.eq(key)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();
	}
	
	@Override
	public List<SleepData> findInRange(String key, long start, long end){
		QueryBuilder<SleepData> qBuilder = this.queryBuilder();
		qBuilder.where(Properties.Key.eq(key)
				,Properties.TimeId.ge(start),Properties.TimeId.le(end));
		qBuilder.orderAsc(Properties.TimeId);
		return qBuilder.build().list();
	}
	
	@Override
	public List<SleepData> findByTypeAndKey(int type, int count, String key){
		QueryBuilder<SleepData> qBuilder = this.queryBuilder();
		// The type argument is compared with the State column. With the descending order, limit
		// keeps the newest count rows.
		qBuilder.where(Properties.State.eq(type),Properties.Key.eq(key));
		qBuilder.orderDesc(Properties.TimeId);
		qBuilder.limit(count);
		return qBuilder.build().list();
	}
	
	/**
	 * 查询睡眠数据详情指定时间之前的所有睡眠数据的条数
	 * @param key
	 * @param timeID 起始时间
	 * @return 睡眠详情的条数
	 */
	@Override
	public int countBefore(String key, int timeID){
		QueryBuilder<SleepData> qBuilder = this.queryBuilder();
		// The test is strictly less than, so a row whose TimeId equals timeID is not counted.
		// Every matching row is loaded only to take the list size.
		qBuilder.where(Properties.Key.eq(key),Properties.TimeId.lt(timeID));
		List<SleepData> list = qBuilder.build().list();
		if (list!=null){
    		return list.size();
    	}else{
    		return 0;
    	}
	}
}
