/*
 * Stores sleep result rows on top of the inherited DAO helpers, and upsert keeps one row per key
 * and TimeId. Reads filter by key together with TimeId or State. findLatestOfToday checks the
 * newest row's TimeId against the current date to decide which result to return.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.dao.SleepResultDao;
import com.garbebex.sharkey.db.dao.SleepResultDao.Properties;
import com.garbebex.sharkey.db.entity.SleepResult;
import com.garbebex.sharkey.db.dao.SleepResultRepo;
import com.garbebex.sharkey.main.utils.StringUtils2;
import com.garbebex.sharkey.util.TimeUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

public class SleepResultRepository extends
		DbRepository<SleepResult, Long, SleepResultDao> implements
		SleepResultRepo {

	public SleepResultRepository() {
		super();
		this.dao = getDaoSession().getSleepResultDao();
	}
	
	@Override
	public void add(SleepResult sleepResult){
		super.insert(sleepResult);
	}
	
	/* 
	 * 更新或者插入一条记录
	 */
	@Override
	public void upsert(SleepResult sleepResult){
		// An existing row is matched on key plus TimeId, not on the primary key.
		QueryBuilder<SleepResult> qBuilder = this.queryBuilder();
		qBuilder.where(SleepResultDao.Properties.Key.eq(sleepResult.getKey()),
				SleepResultDao.Properties.TimeId.eq(sleepResult.getTimeId()));
		List<SleepResult> result = qBuilder.build().list();
		if(null!=result && result.size()>0){
			SleepResult res = result.get(0);
			// Only start time, end time, duration and quality are copied onto the stored row;
			// other fields of the argument are not written on this branch.
			res.setStartTime(sleepResult.getStartTime());
			res.setEndTime(sleepResult.getEndTime());
			res.setDuration(sleepResult.getDuration());
			res.setQuality(sleepResult.getQuality());
			super.update(res);
		}else{
			// When no row matches, the argument itself is inserted with all its fields.
			super.insert(sleepResult);
		}
	}
	
	@Override
	public SleepResult findByKeyAndIndex(String key,int index){
		QueryBuilder<SleepResult> qBuilder = this.queryBuilder();
		qBuilder.where(SleepResultDao.Properties.Key.eq(key),
				SleepResultDao.Properties.TimeId.eq(index));
		List<SleepResult> result = qBuilder.build().list();
		if(null!=result && result.size()>0){
			return result.get(0);
		}
		return null;
	}

	@Override
	public Long countByKeyAndIndex(String key, int timeID) {
		QueryBuilder<SleepResult> qBuilder = this.queryBuilder();
		qBuilder.where(Properties.Key.eq(key),Properties.TimeId.eq(timeID));
		List<SleepResult> list = qBuilder.build().list();
    	if (list!=null){
    		return (long) list.size();
    	}else{
    		return Long.valueOf(0);
    	}
	}
	
	@Override
	public void deleteByKey(String key){
		DeleteQuery<SleepResult> query = 
		this.queryBuilder().where(Properties.Key.eq(key)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();
	}
	
	@Override
	public List<SleepResult> findRecent(String key, int type, int size){
		QueryBuilder<SleepResult> qBuilder = this.queryBuilder();
		qBuilder.where(Properties.Key.eq(key),Properties.State.eq(type));
		qBuilder.orderDesc(Properties.TimeId).limit(size);
		return qBuilder.build().list();
	}
	
	/**
	 * 取最新一条睡眠结果；最新一条不是今天的记录时，记录多于两条则取第二条
	 */
	@Override
	public SleepResult findLatestOfToday(String key) {
		QueryBuilder<SleepResult> query = this.queryBuilder();
		query.where(Properties.Key.eq(key)).orderDesc(Properties.TimeId);
		List<SleepResult> temps = query.build().list();
		if (temps != null && temps.size() > 0) {
			SleepResult ss = temps.get(0);
			// The TimeId goes through TimeUtils.toDate and is compared by calendar day with
			// StringUtils2.getCurrentDate().
			if (DateUtils.isSameDay(TimeUtils.toDate(ss.getTimeId())
					, StringUtils2.getCurrentDate())) {
				return ss;
			} else {
				// For example, three results whose newest is not from today return the second
				// newest. With one or two results, this branch returns null.
				if (temps.size() > 2) {
					ss = temps.get(1);
					return ss;
				} else {
					return null;
				}
			}
		}
		return null;
	}
}
