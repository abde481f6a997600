/*
 * Step to version 22 with no schema change; all its work is in postMigrate. It first sets the
 * default flag of the first account to 0, then stores a PluginAppInfo for city code 001F. That
 * entry's package, download and activity values match the 0011 entry written by the 20-to-21 step.
 * The account work goes through an AccountRepository typed as AccountService rather than through
 * the passed session, and getVersion reports 22.
 */
package com.garbebex.sharkey.db.migration;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.PluginAppInfoDao;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.PluginAppInfo;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.service.AccountService;
import com.garbebex.sharkey.main.utils.StringUtils2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库版本21到22升级内容
 */
public class Migration21To22 extends BaseMigration {
    private static final Logger logger = LoggerFactory.getLogger(Migration21To22.class.getSimpleName());

    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V21-22 start...");
    }

    @Override
    public void postMigrate(DaoSession daoSession) {

        AccountService accountService = new AccountRepository();
        // When getFirstAccount returns null, the flag step is skipped with a debug log, and the
        // plugin row below is still written.
        Account account = accountService.getFirstAccount();
        if(account != null) {
            // Only this one account is changed; any other accounts keep their current default
            // flag.
            account.setDefaultFlag(0);
            accountService.updateAccount(account);
        }else{
            logger.debug("account is null!!");
        }

        PluginAppInfo pluginAppInfo = new PluginAppInfo();
        pluginAppInfo.setCityCode("001F");
        pluginAppInfo.setName("北京一卡通");
        pluginAppInfo.setPackageName("cn.com.bmac.nfc");
        pluginAppInfo.setEnName("BeiJingYiKaTong");
        pluginAppInfo.setNotInstalledTip("您尚未安装北京一卡通，请下载！");
        pluginAppInfo.setNotInstalledTipEn("You need to download Beijing Yikatong!");
        pluginAppInfo.setDownloadUrl("http://203.0.113.10:19999/ydPluginApk/bjykt.apk");
        pluginAppInfo.setActivityName("cn.com.bmac.nfc.ui.activity.NfcRechargeActivity");
        pluginAppInfo.setUpdateTime(StringUtils2.getCurrentTime());

        PluginAppInfoDao pluginAppInfoDao = daoSession.getPluginAppInfoDao();
        pluginAppInfoDao.insertOrReplace(pluginAppInfo);

    }


    @Override
    public int getVersion() {
        return 22;
    }
}
