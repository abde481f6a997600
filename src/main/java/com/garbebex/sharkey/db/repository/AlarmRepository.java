/*
 * Stores alarms through the alarm DAO, extending the raw DbRepository type, so the base methods
 * take and return Object and the casts happen here and in callers. listAlarmsByIndex filters on
 * the Index column, and listAlarmsOrdered returns every alarm sorted by Index in ascending order.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.Alarm;
import com.garbebex.sharkey.db.dao.AlarmDao2;
import com.garbebex.sharkey.db.dao.AlarmDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * <br>类描述:	警报数据访问类
 */
public class AlarmRepository extends DbRepository implements AlarmDao2 {

	// 基类的无类型更新入口, 转给updateAlarm处理
	@Override
	public void update(Object alarm) {
		// A non-Alarm argument throws ClassCastException here.
		updateAlarm((Alarm) alarm);
	}

	public AlarmRepository() {
		super();
		dao = getDaoSession().getAlarmDao();
	}

	@Override
	public List<Alarm> listAlarms() {
		return super.loadAll();
	}

	@Override
	public void addAlarm(Alarm alarm) {
		super.insert(alarm);
	}

	@Override
	public void deleteAll() {
		// Delegates only, removing every alarm row.
		super.deleteAll();
	}

	@Override
	public List<Alarm> listAlarmsByIndex(int index) {
		QueryBuilder<Alarm> queryBuilder = super.queryBuilder2();
		queryBuilder.where(AlarmDao.Properties.Index.eq(index));
		return queryBuilder.build().list();
	}

	@Override
	public void updateAlarm(Alarm alarm) {
		super.update(alarm);
	}

	@Override
	public List<Alarm> listAlarmsOrdered() {
		QueryBuilder<Alarm> queryBuilder = super.queryBuilder2();
		// Ascending, so an alarm with Index 0 comes before one with Index 2; ties fall back to
		// database order.
		queryBuilder.orderAsc(AlarmDao.Properties.Index);
		return queryBuilder.build().list();
	}
}
