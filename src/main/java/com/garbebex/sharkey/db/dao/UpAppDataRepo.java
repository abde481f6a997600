/*
 * Declares the operations callers use on CardInfo rows grouped by a key: listing, finding the
 * default, finding by name or code, saving one or many and deleting.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.entity.CardInfo;

import java.util.List;

/**
 * 银联卡应用信息存取 (UpAppDataRepository)
 */
public interface UpAppDataRepo {
    List<CardInfo> findAllByKey(String key);

    CardInfo findDefault(String key);

    void deleteByKey(String key);

    void deleteByKeyAndName(String key, String name);

    void saveAll(Iterable<CardInfo> items);

    CardInfo findByKeyAndName(String key, String name);

    CardInfo findByKeyAndCode(String key, String code);

    void save(CardInfo item);
}
