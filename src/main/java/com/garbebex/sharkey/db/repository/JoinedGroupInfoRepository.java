/*
 * Keeps the groups the user has joined in a greenDAO table with a Long key, while the store
 * interface passes ids as strings. deleteById and findById therefore parse the id with
 * Long.parseLong, which throws NumberFormatException on non-numeric text. add and save perform the
 * same insert-or-replace on the primary key, so neither one fails on an existing row.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.JoinedGroupInfo;
import com.garbebex.sharkey.db.store.JoinedGroupInfoStore;
import com.garbebex.sharkey.db.dao.JoinedGroupInfoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 已加入群信息存储
 *
 */
public class JoinedGroupInfoRepository extends DbRepository<JoinedGroupInfo, Long, JoinedGroupInfoDao> implements JoinedGroupInfoStore {
    /**
     * Values for the groupType column. Only TYPE_SECOND is queried here.
     */
    public static final String TYPE_FIRST = "1";
    public static final String TYPE_SECOND = "2";

    public JoinedGroupInfoRepository() {
        dao = this.getDaoSession().getJoinedGroupInfoDao();
    }

    /**
     * 新增
     * @see JoinedGroupInfoStore#add(JoinedGroupInfo)
     */
    @Override
    public void add(JoinedGroupInfo info) {
        // Overwrites the whole stored row when the id already exists.
        super.insertOrReplace(info);
    }

    /**
     * 更新
     * @see JoinedGroupInfoStore#save(JoinedGroupInfo)
     */
    @Override
    public void save(JoinedGroupInfo info) {
        super.insertOrReplace(info);
    }

    /**
     * 获取已加入组
     * @see JoinedGroupInfoStore#findAll()
     */
    @Override
    public List<JoinedGroupInfo> findAll() {
        return super.loadAll();
    }


    /**
     * 根据ID删除
     * @see JoinedGroupInfoStore#deleteById(String)
     */
    @Override
    public void deleteById(String id) {
        // A key with no row deletes nothing.
        super.deleteByKey(Long.parseLong(id));
    }

    /**
     * 删除所有组
     * @see JoinedGroupInfoStore#clear()
     */
    @Override
    public void clear()  {
        super.deleteAll();
    }

    /**
     * 根据ID获取已加入组
     * @see JoinedGroupInfoStore#findById(String)
     */
    @Override
    public JoinedGroupInfo findById(String id) {
        // load returns null when no row has that key.
        return super.load(Long.parseLong(id));
    }

    /**
     * 查询类型为TYPE_SECOND的已加入组
     * @see JoinedGroupInfoStore#findByType()
     */
    @Override
    public List<JoinedGroupInfo> findByType() {
        JoinedGroupInfoDao dao = this.dao;
        QueryBuilder qb = dao.queryBuilder();
        // Compares the column as text against "2", so only rows holding exactly that string match.
        qb.where(JoinedGroupInfoDao.Properties.groupType.eq(TYPE_SECOND));
        return qb.list();
    }
}
