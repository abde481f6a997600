/*
 * Step to version 21 that leaves the schema as it is and only adds data. postMigrate builds a
 * PluginAppInfo with fixed values for city code 0011 and stores it through PluginAppInfoDao.
 * onUpgrade only logs, and getVersion reports 21.
 */
package com.garbebex.sharkey.db.migration;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.PluginAppInfoDao;
import com.garbebex.sharkey.db.entity.PluginAppInfo;
import com.garbebex.sharkey.main.utils.StringUtils2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库版本20到21升级内容
 */
public class Migration20To21 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration20To21.class.getSimpleName());

    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V20-21 start...");
    }

    @Override
    public void postMigrate(DaoSession daoSession) {
        PluginAppInfo pluginAppInfo = new PluginAppInfo();
        pluginAppInfo.setCityCode("0011");
        pluginAppInfo.setName("北京一卡通");
        pluginAppInfo.setPackageName("cn.com.bmac.nfc");
        pluginAppInfo.setEnName("BeiJingYiKaTong");
        pluginAppInfo.setNotInstalledTip("您尚未安装北京一卡通，请下载！");
        pluginAppInfo.setNotInstalledTipEn("You need to download Beijing Yikatong!");
        pluginAppInfo.setDownloadUrl("http://203.0.113.10:19999/ydPluginApk/bjykt.apk");
        pluginAppInfo.setActivityName("cn.com.bmac.nfc.ui.activity.NfcRechargeActivity");
        // The update time is the clock time when the migration runs, so it differs between devices
        // upgraded at different moments.
        pluginAppInfo.setUpdateTime(StringUtils2.getCurrentTime());

        PluginAppInfoDao pluginAppInfoDao = daoSession.getPluginAppInfoDao();
        // insertOrReplace overwrites a row with the same key instead of failing. The 21-to-22 step
        // stores a second entry with this same package and activity under city code 001F.
        pluginAppInfoDao.insertOrReplace(pluginAppInfo);
    }


    @Override
    public int getVersion() {
        return 21;
    }
}
