/*
 * List-like access to Alarm entities: read them all, test for emptiness, or append one.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.entity.Alarm;

import java.util.List;

public interface CardList {
    List<Alarm> getAll();
    boolean isEmpty();
    void add(Alarm alarm);
}
