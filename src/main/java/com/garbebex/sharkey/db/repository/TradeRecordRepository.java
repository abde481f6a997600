/*
 * Keeps trade records on top of the inherited DAO helpers. It adds lookups by status, the highest
 * record id and the latest check time, plus a bulk SQL delete by card number. hasTradeId and
 * findLatestId load rows into memory and scan or pick from that list.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.dao.TradeRecordDao;
import com.garbebex.sharkey.db.dao.TradeRecordDao.Properties;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.db.dao.TradeRecordRepo;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TradeRecordRepository extends
		DbRepository<TradeRecord, Long, TradeRecordDao> implements
		TradeRecordRepo {

	public TradeRecordRepository() {
		super();
		this.dao = getDaoSession().getTradeRecordDao();
	}
	
	@Override
	public List<TradeRecord> findAll() {
		return super.loadAll();
	}
	
	@Override
	public long add(TradeRecord tradeRecord){
		return super.insert(tradeRecord);
	}
	
	@Override
	public void updateRecord(TradeRecord tradeRecord){
		super.update(tradeRecord);
	}
	
	@Override
	public void clearAll(){
		super.deleteAll();
	}
	
	@Override
	public boolean hasTradeId(String tradeId){
		// Scans every stored record in turn, comparing the argument with each record's
		// getTradeTime(). tradeId must be non-null whenever the table has rows.
		List<TradeRecord> trades = findAll();
		if(null!=trades && trades.size()>0){
			for(int i=0;i<trades.size();i++){
				if(tradeId.equals(trades.get(i).getTradeTime())){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public List<TradeRecord> findByTypeWithLimit(int type, int size){
		QueryBuilder<TradeRecord> qBuilder = this.queryBuilder();
		qBuilder.where(Properties.Status.eq(type));
		// No ordering is set, so which size rows come back depends on the order the database
		// yields them.
		qBuilder.limit(size);
		return qBuilder.build().list();
	}
	
	@Override
	public long findLatestId() {
		QueryBuilder<TradeRecord> qBuilder = this.queryBuilder();
		qBuilder.orderDesc(Properties.RecordId);											// 按id字段降序排序   
		// Loads the whole table sorted by RecordId descending and takes the first row. An empty
		// table gives 0.
		List<TradeRecord> items = qBuilder.build().list();
		if (null != items && items.size() > 0) {
			return items.get(0).getRecordId();
		}
		return 0;
	}
	
	/**
	 * Largest stored check time (hours since the epoch), or 0 when no record carries one.
	 */
	public long getLastCheckTime() {
		List<TradeRecord> items = this.queryBuilder().where(Properties.SaveHour.isNotNull())
				.orderDesc(Properties.SaveHour).limit(1).build().list();
		return items.isEmpty() ? 0 : items.get(0).getSaveHour();
	}

	@Override
	public void deleteByCode(String walletTsn){
		DeleteQuery<TradeRecord> query = this.queryBuilder()
				.where(Properties.CardNo.eq(walletTsn)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();
	}
}
