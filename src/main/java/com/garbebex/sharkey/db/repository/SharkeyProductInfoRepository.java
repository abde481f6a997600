/*
 * Looks up product information rows by model through a greenDAO SharkeyProductInfoDao, without
 * locking.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.SharkeyProductInfo;
import com.garbebex.sharkey.db.store.SharkeyProductInfoStore;
import com.garbebex.sharkey.db.dao.SharkeyProductInfoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * SharkeyProductInfo 产品信息数据访问代理
 *
 */
public class SharkeyProductInfoRepository extends DbRepository<SharkeyProductInfo, String, SharkeyProductInfoDao> implements SharkeyProductInfoStore {


    public SharkeyProductInfoRepository() {
        dao = this.getDaoSession().getSharkeyProductInfoDao();
    }

    @Override
    public SharkeyProductInfo findByModel(String model) {
        QueryBuilder qb = queryBuilder2();
        qb.where(SharkeyProductInfoDao.Properties.Model.eq(model));
        // Loads all rows with that model and returns the first, or null when none match.
        List<SharkeyProductInfo> list = qb.build().list();
        return (list != null && !list.isEmpty()) ? list.get(0) : null;
    }
}
