/*
 * Upgrades the schema to version 19. onUpgrade adds three columns to device, and postMigrate
 * writes one PluginAppInfo row through its DAO. Every field of that row is a fixed literal except
 * the update time, which is read from StringUtils2.getCurrentTime() when the migration runs.
 * getVersion reports 19.
 */
package com.garbebex.sharkey.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.base.ColumnType;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.dao.PluginAppInfoDao;
import com.garbebex.sharkey.db.entity.PluginAppInfo;
import com.garbebex.sharkey.main.utils.StringUtils2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库版本18到19升级内容
 */
public class Migration18To19 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration18To19.class.getSimpleName());

    /**
     * 新版本更新内容
     * 添加字段
     *
     */
    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V18-19 start...");
        SQLiteDatabase db = daoSession.getDatabase();
        addColumn(db, "device", DeviceDao.Properties.ExtData.columnName, ColumnType.text);
        // ExtSwitch is the only new column given a constraint; its default 0 fills existing device
        // rows, while ExtData and ExtDesc are added with no default.
        addColumn(db, "device", DeviceDao.Properties.ExtSwitch.columnName, ColumnType.integer, "NOT NULL DEFAULT 0");
        addColumn(db, "device", DeviceDao.Properties.ExtDesc.columnName, ColumnType.text);
    }

    @Override
    public void postMigrate(DaoSession daoSession) {
        //添加岭南通
        logger.info("addData PluginAppInfo cityCode 0019");
        // Both a Chinese and an English name and not-installed tip are set, so the entry carries
        // text for either language.
        PluginAppInfo pluginAppInfo = new PluginAppInfo();
        pluginAppInfo.setCityCode("0019");
        pluginAppInfo.setName("岭南通");
        pluginAppInfo.setPackageName("com.lingnanpass");
        pluginAppInfo.setEnName("Lingnan Pass");
        pluginAppInfo.setNotInstalledTip("您尚未安装岭南通！");
        pluginAppInfo.setNotInstalledTipEn("You need to download Lingnan Pass!");
        pluginAppInfo.setDownloadUrl("http://203.0.113.10:19999/ydPluginApk/lingnanpass.apk");
        pluginAppInfo.setActivityName("com.evvonix.rechargelibrary.ConnectionActivity");
        pluginAppInfo.setUpdateTime(StringUtils2.getCurrentTime());

        PluginAppInfoDao pluginAppInfoDao = daoSession.getPluginAppInfoDao();
        // insertOrReplace rather than insert: a row already present with the same key is
        // overwritten, so running this step again does not fail on a duplicate.
        pluginAppInfoDao.insertOrReplace(pluginAppInfo);
    }


    @Override
    public int getVersion() {
        return 19;
    }
}
