/*
 * Declares storage for Event records: list the unsynced ones, add, update, remove, look up by int
 * id and delete by int code.
 */
package com.garbebex.sharkey.db.store;

import com.garbebex.sharkey.db.entity.Event;

import java.util.List;

/**
 * 事件存取 (EventRepository)
 */
public interface EventStore {
    List<Event> findUnsynced();

    void remove(Event event);

    void update(Event event);

    Event findById(int id);

    void add(Event event);

    void deleteByCode(int code);
}
