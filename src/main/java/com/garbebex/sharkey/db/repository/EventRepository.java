/*
 * Reads and writes event rows through a greenDAO EventDao, with no locking. Sync progress is kept
 * in SyncState, where 2 marks rows the server already holds: findUnsynced selects every other row
 * and findAcknowledged selects those rows. Whether HandleTime is null separates unprocessed events
 * of one code from processed ones.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.db.store.EventStore;
import com.garbebex.sharkey.db.dao.EventDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Event 事件数据访问代理
 *
 */
public class EventRepository extends DbRepository<Event, Long, EventDao> implements EventStore {

    public EventRepository() {
        dao = this.getDaoSession().getEventDao();
    }

    @Override
    public List<Event> findUnsynced() {
        QueryBuilder qb = queryBuilder2();
        // Rows whose SyncState is NULL are excluded too, because a SQL inequality against NULL is
        // not true.
        qb.where(EventDao.Properties.SyncState.notEq(2));
        return qb.build().list();
    }

    @Override
    public void remove(Event event) {
        delete(event);
    }

    @Override
    public void update(Event event) {
        super.update(event);
    }

    @Override
    public Event findById(int id) {
        QueryBuilder qb = queryBuilder2();
        qb.where(EventDao.Properties.Id.eq(id));
        List<Event> events = qb.build().list();
        return events != null && events.size() > 0 ? events.get(0) : null;
    }

    @Override
    public void add(Event event) {
        this.insert(event);
    }

    @Override
    public void deleteByCode(int code) {
        queryBuilder2()
            .where(EventDao.Properties.Code.eq(code))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Sets the sync state of every stored event, e.g. 2 once the server holds them all.
     */
    public void updateSyncStatus(int syncState) {
        // Loads the whole table and writes every row back in one updateEntities call, whatever
        // each row's current state is.
        List<Event> events = loadAll();
        for (Event event : events) {
            event.setSyncState(syncState);
        }
        updateEntities(events);
    }

    public List<Event> findPending() {
        QueryBuilder qb = queryBuilder2();
        qb.where(EventDao.Properties.State.eq(1));
        return qb.build().list();
    }

    public Event findOldest() {
        QueryBuilder qb = queryBuilder2();
        // No limit is set, so every event is loaded just to pick the earliest Time.
        qb.orderAsc(EventDao.Properties.Time);
        List<Event> events = qb.build().list();
        return events != null && events.size() > 0 ? events.get(0) : null;
    }

    public List<Event> findUnprocessed(int eventCode) {
        QueryBuilder qb = queryBuilder2();
        qb.where(EventDao.Properties.Code.eq(eventCode), EventDao.Properties.HandleTime.isNull());
        // Returns at most 20 rows per call, in no specified order.
        qb.limit(20);
        return qb.build().list();
    }

    public List<Event> findAcknowledged(int eventCode) {
        QueryBuilder qb = queryBuilder2();
        qb.where(EventDao.Properties.Code.eq(eventCode), EventDao.Properties.SyncState.eq(2));
        // Same cap of 20 as findUnprocessed.
        qb.limit(20);
        return qb.build().list();
    }

    public List<Event> findProcessedLimit(int eventCode, int limit) {
        QueryBuilder qb = queryBuilder2();
        qb.where(EventDao.Properties.Code.eq(eventCode), EventDao.Properties.HandleTime.isNotNull());
        // The caller chooses the cap here, unlike the fixed 20 of the two methods above.
        qb.limit(limit);
        return qb.build().list();
    }

}
