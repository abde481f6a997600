/*
 * Declares the operations callers use on TradeRecord rows: listing, adding and inserting with a
 * long result, updating, clearing, checking an id string, limited lookups by type, the latest id
 * and deleting by code.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.entity.TradeRecord;

import java.util.List;

/**
 * 交易记录存取 (TradeRecordRepository)
 */
public interface TradeRecordRepo {
    List<TradeRecord> findAll();

    long add(TradeRecord tradeRecord);

    long insert(TradeRecord tradeRecord);

    void update(TradeRecord tradeRecord);

    void updateRecord(TradeRecord tradeRecord);

    void clearAll();

    boolean hasTradeId(String tradeId);

    List<TradeRecord> findByTypeWithLimit(int type, int size);

    long findLatestId();

    void deleteByCode(String walletTsn);
}
