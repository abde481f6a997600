/*
 * Upgrades the schema to version 24 purely by adding columns: one to deviceCardInfo, one to
 * joinedGroupInfo, five to account and two to device. Each column is named from the matching DAO's
 * properties and typed integer or text. deviceCardInfo comes from the 19-to-20 step, so that table
 * must already exist here. postMigrate is empty, and getVersion reports 24.
 */
package com.garbebex.sharkey.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.base.ColumnType;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceCardInfoDao;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.dao.JoinedGroupInfoDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 版本23到24的升级
 */
public class Migration23To24 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration23To24.class.getSimpleName());

    /**
     * 新版本更新内容
     * 添加字段
     *
     */
    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V23-24 start...");
        SQLiteDatabase db = daoSession.getDatabase();
        addColumn(db, "deviceCardInfo", DeviceCardInfoDao.Properties.ExtFlag.columnName, ColumnType.integer);
        // 社区添加群类型 (joinedGroupInfo was created in 22To23 without it)
        addColumn(db, "joinedGroupInfo", JoinedGroupInfoDao.Properties.groupType.columnName, ColumnType.text);
        // 添加账号属性
        addColumn(db, "account", AccountDao.Properties.ExtFlag.columnName, ColumnType.integer);
        // No constraint text is passed for these account columns, unlike the NOT NULL DEFAULT 0
        // columns of the 17-to-18 and 18-to-19 steps.
        addColumn(db, "account", AccountDao.Properties.ExtType.columnName, ColumnType.integer);
        addColumn(db, "account", AccountDao.Properties.ExtInfo.columnName, ColumnType.text);
        addColumn(db, "account", AccountDao.Properties.ExtData.columnName, ColumnType.text);
        addColumn(db, "account", AccountDao.Properties.ExtRemark.columnName, ColumnType.text);
        // 添加设备属性
        addColumn(db, "device", DeviceDao.Properties.ExtAttr.columnName, ColumnType.text);
        // ExtType is added to both account and device; each addColumn call targets the table named
        // in its second argument.
        addColumn(db, "device", DeviceDao.Properties.ExtType.columnName, ColumnType.integer);
    }


    @Override
    public void postMigrate(DaoSession daoSession) {

    }


    @Override
    public int getVersion() {
        return 24;
    }
}
