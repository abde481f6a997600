/*
 * Declares storage for JoinedGroupInfo records keyed by a string id: add, save, list all, find or
 * delete by id, clear, and findByType, which takes no arguments.
 */
package com.garbebex.sharkey.db.store;

import com.garbebex.sharkey.db.entity.JoinedGroupInfo;

import java.util.List;

/**
 * 已加入群信息存取 (JoinedGroupInfoRepository)
 */
public interface JoinedGroupInfoStore {
    void add(JoinedGroupInfo info);

    void save(JoinedGroupInfo info);

    List<JoinedGroupInfo> findAll();

    void deleteById(String id);

    void clear();

    JoinedGroupInfo findById(String id);

    List<JoinedGroupInfo> findByType();
}
