/*
 * Keeps product-info revision rows keyed by String, each tagged with a type. All four operations
 * are serialized on one static monitor shared by every instance. add overwrites by key, and
 * findByType yields a single row per type.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.entity.SharkeyProductInfoRevise;
import com.garbebex.sharkey.db.dao.ProductInfoReviseStore;
import com.garbebex.sharkey.db.dao.SharkeyProductInfoReviseDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * SharkeyProductInfoRevise 产品信息修正表数据访问代理
 *
 */
public class ProductInfoReviseRepository extends DbRepository<SharkeyProductInfoRevise, String, SharkeyProductInfoReviseDao> implements ProductInfoReviseStore {

    /**
     * A plain monitor for synchronized blocks. Because it is static, it also orders calls made
     * from separate repository instances.
     */
    private static final Object lock = new Object();
    public ProductInfoReviseRepository() {
        dao = this.getDaoSession().getSharkeyProductInfoReviseDao();
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.deleteAll();
        }
    }
    public List<SharkeyProductInfoRevise> findAll() {
        synchronized (lock) {
            return super.loadAll();
        }
    }

    public void add(SharkeyProductInfoRevise entity) {
        synchronized (lock) {
            // insertOrReplace, so an existing key is overwritten rather than rejected.
            super.insertOrReplace(entity);
        }
    }

    @Override
    public SharkeyProductInfoRevise findByType(String type) {
        synchronized (lock) {
            QueryBuilder qb = queryBuilder2();
            qb.where(SharkeyProductInfoReviseDao.Properties.Type.eq(type));
            List<SharkeyProductInfoRevise> list = qb.build().list();
            // Returns the first row of this type, or null when none exists.
            return (list != null && !list.isEmpty()) ? list.get(0) : null;
        }
    }
}
