/*
 * Upgrades the schema to version 17 and then seeds account flags. onUpgrade works on the raw
 * SQLiteDatabase from the session. It creates three tables from hand-built CREATE TABLE
 * statements, each guarded by IF NOT EXISTS. It then adds six integer columns to account, naming
 * each column from AccountDao's properties so the schema matches what the DAO reads and writes.
 * postMigrate then writes values into four of those new columns through AccountDao, so it depends
 * on them already being in place; getVersion reports 17.
 */
package com.garbebex.sharkey.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.custom.base.BaseMigration;
import com.garbebex.sharkey.db.custom.base.ColumnType;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.entity.Account;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库升级版本16到17操作内容
 */
public class Migration16To17 extends BaseMigration {
    /**
     * Named by the simple class name, so log output shows the short class name without its
     * package.
     */
    private static final Logger logger = LoggerFactory.getLogger(Migration16To17.class.getSimpleName());

    /**
     * 数据库版本17新版本更新内容
     * 添加表
     * 添加字段
     *
     */
    @Override
    public void onUpgrade(DaoSession daoSession) {
        logger.info("DB V16-17 start...");

        SQLiteDatabase db = daoSession.getDatabase();
        // Passing true makes each builder emit IF NOT EXISTS, so a table that is already present
        // is left as it is instead of making execSQL throw.
        createTradeRecordTable(db, true);
        createProductInfoReviseTable(db,true);
        createProductPicTable(db,true);


        //添加城市代码字段
        addColumn(db, "account", AccountDao.Properties.CityCode.columnName, ColumnType.integer);
        //添加支付标识
        addColumn(db, "account", AccountDao.Properties.PaymentFlag.columnName, ColumnType.integer);
        //添加余额余额显示标识
        addColumn(db, "account", AccountDao.Properties.BalanceFlag.columnName, ColumnType.integer);
        //添加圈存标识
        addColumn(db, "account", AccountDao.Properties.LoadFlag.columnName, ColumnType.integer);
        // CityFlag, together with PaymentFlag and BalanceFlag, is one of the new columns
        // postMigrate fills in; CityCode and LoadFlag are added but never set by this step.
        addColumn(db, "account", AccountDao.Properties.CityFlag.columnName, ColumnType.integer);
        addColumn(db, "account", AccountDao.Properties.CityVersion.columnName, ColumnType.integer);
    }

    /**
     * With ifNotExists true the builder produces CREATE TABLE IF NOT EXISTS "SharkeyProductPic"
     * ("type" TEXT PRIMARY KEY NOT NULL ,"bigPicBs64" TEXT,"smallPicBs64" TEXT); where the double
     * quotes keep each name exactly as written. With false the constraint is empty, and running it
     * against an existing table makes execSQL throw.
     */
    private void createProductPicTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("SharkeyProductPic").append("\" (\"");
        builder.append("type").append("\" TEXT PRIMARY KEY NOT NULL ,\"");
        builder.append("bigPicBs64").append("\" TEXT,\"");
        builder.append("smallPicBs64").append("\" TEXT);");
        db.execSQL(builder.toString());
    }

    /**
     * id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids that are not reused after
     * deletes. Apart from id, CheckRecordTime and NewBalance are the only columns that may be
     * null, so inserts must supply the other ten.
     */
    private void createTradeRecordTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("tradeRecord").append("\" (\"");
        builder.append("id").append("\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"");
        builder.append("UserId").append("\" TEXT NOT NULL ,\"");
        builder.append("DeviceId").append("\" TEXT NOT NULL ,\"");
        builder.append("CardNo").append("\" TEXT NOT NULL ,\"");
        builder.append("TradeIndustry").append("\" TEXT NOT NULL ,\"");
        builder.append("TradeRawData").append("\" TEXT NOT NULL ,\"");
        builder.append("TradeTime").append("\" TEXT NOT NULL ,\"");
        builder.append("TradeMoney").append("\" TEXT NOT NULL ,\"");
        builder.append("TradeType").append("\" TEXT NOT NULL ,\"");
        builder.append("CheckRecordTime").append("\" INTEGER,\"");
        builder.append("SynState").append("\" INTEGER NOT NULL ,\"");
        builder.append("NewBalance").append("\" TEXT);");
        db.execSQL(builder.toString());
    }

    /**
     * Every column is NOT NULL, so an insert must give all thirteen values. type is a text primary
     * key, which allows only one row per type value.
     */
    private void createProductInfoReviseTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"");
        builder.append("SharkeyProductInfoRevise").append("\" (\"");
        builder.append("type").append("\" TEXT PRIMARY KEY NOT NULL ,\"");
        builder.append("typeServer").append("\" TEXT NOT NULL ,\"");
        builder.append("scanChar").append("\" TEXT NOT NULL ,\"");
        builder.append("kindName").append("\" TEXT NOT NULL ,\"");
        builder.append("serviceUuid").append("\" TEXT NOT NULL ,\"");
        builder.append("writeUuid").append("\" TEXT NOT NULL ,\"");
        builder.append("notifyUuids").append("\" TEXT NOT NULL ,\"");
        builder.append("funcSupport").append("\" TEXT NOT NULL ,\"");
        builder.append("pairType").append("\" TEXT NOT NULL ,\"");
        builder.append("infoVer").append("\" TEXT NOT NULL ,\"");
        builder.append("bigPicUrl").append("\" TEXT NOT NULL ,\"");
        builder.append("smallPicUrl").append("\" TEXT NOT NULL ,\"");
        builder.append("picVer").append("\" TEXT NOT NULL );");
        db.execSQL(builder.toString());
    }

    /**
     * 仅在只有一个账号时，设置该账号的各项标识
     */
    @Override
    public void postMigrate(DaoSession daoSession) {
        AccountDao accountDao = daoSession.getAccountDao();
        List<Account> accounts = accountDao.loadAll();
        // Acts only when exactly one account exists; a null list, an empty list or two or more
        // accounts leave every row untouched. The four setters target columns added in onUpgrade,
        // and update writes the changed entity back.
        if(null!=accounts && accounts.size()==1) {
            Account account = accounts.get(0);
            account.setPaymentFlag(2);
            account.setBalanceFlag(1);
            account.setCityFlag(2);
            account.setCityVersion(10);
            accountDao.update(account);
        }
    }

    @Override
    public int getVersion() {
        // The version number this step brings the schema to.
        return 17;
    }
}
