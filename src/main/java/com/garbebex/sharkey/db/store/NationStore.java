/*
 * Declares storage for Nation records: read the full list, or replace it with a given list.
 */
package com.garbebex.sharkey.db.store;

import com.garbebex.sharkey.db.entity.Nation;

import java.util.List;

/**
 * 民族数据存取 (NationRepository)
 */
public interface NationStore {
    List<Nation> findAll();

    void replaceAll(List<Nation> items);
}
