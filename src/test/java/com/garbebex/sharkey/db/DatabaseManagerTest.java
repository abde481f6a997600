/*
 * Checks that DatabaseManager builds a new database at DatabaseConfig.DATABASE_VERSION with a
 * table for every DAO. It also checks that a database left at version 16 is upgraded step by step,
 * keeping its rows and gaining later columns, rows and tables. The old database is built by hand:
 * today's tables are created through the DAOs, then dropColumns rebuilds them without the columns
 * that later steps add. tearDown resets the manager, so each test's getInstance starts over.
 */
package com.garbebex.sharkey.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.dao.UserDao;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.entity.Device;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(context);
    }

    @After
    public void tearDown() {
        DatabaseManager.reset();
    }

    @Test
    public void freshInstallCreatesEveryTableAtCurrentVersion() {
        // Opens or creates the database; the repository's session below works on it.
        DatabaseManager.getInstance();
        DaoSession session = new AccountRepository().getDaoSession();
        SQLiteDatabase db = session.getDatabase();

        assertEquals(DatabaseConfig.DATABASE_VERSION, db.getVersion());
        Set<String> tables = tables(db);
        // Each DAO in the session must find its table by name.
        for (de.greenrobot.dao.AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }

        AccountRepository accounts = new AccountRepository();
        Account account = new Account();
        account.setStatus(1);
        accounts.addAccount(account);
        // An account stored with status 1 makes isAccountActive true.
        assertTrue(accounts.isAccountActive());
    }

    @Test
    public void oldDatabaseIsUpgradedThroughTheMigrationsKeepingItsRows() {
        // Opened by its own name before DatabaseManager, so the manager later finds an existing
        // file at version 16 and upgrades it instead of creating one.
        SQLiteDatabase old = context.openOrCreateDatabase(DatabaseConfig.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Tables as they stood at version 16: today's columns less those the later steps add.
        AccountDao.createTable(old, false);
        // Rows go with the rebuilt table, so columns are dropped before any insert.
        dropColumns(old, "account", "CityCode", "PaymentFlag", "BalanceFlag", "LoadFlag", "CityFlag", "CityVersion",
                "ExtFlag", "ExtType", "ExtInfo", "ExtData", "ExtRemark");
        DeviceDao.createTable(old, false);
        dropColumns(old, "device", "ExtText", "ExtFlag", "ExtState", "ExtData", "ExtSwitch", "ExtDesc", "ExtAttr",
                "ExtType", "Manufacturer", "GoalReached", "GoalPageShown");
        UserDao.createTable(old, false);
        dropColumns(old, "user", "ExtInfo", "CommunityInfo");
        // Only these columns get values; the rest stay null until the steps fill them.
        old.execSQL("INSERT INTO account (Status, UserId, DefaultFlag) VALUES (?, ?, ?)", new Object[]{1, "u1", 1});
        old.execSQL("INSERT INTO device (Sn, DeviceId, FirmwareVersionCode, OtaStatus, CityCode) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"SN1", "D1", 3, 0, "0011"});
        old.execSQL("INSERT INTO user (UserId, UserName) VALUES (?, ?)", new Object[]{"u1", "tom"});
        // Version 16 makes the manager run each step up to DATABASE_VERSION; closing lets it open
        // the file itself.
        old.setVersion(16);
        old.close();

        DatabaseManager.getInstance();
        DaoSession session = new AccountRepository().getDaoSession();
        assertEquals(DatabaseConfig.DATABASE_VERSION, session.getDatabase().getVersion());

        // 16->17 sets the flags of the single account, 21->22 clears its default flag.
        Account account = new AccountRepository().getFirstAccount();
        assertEquals("u1", account.getUserId());
        assertEquals(2, account.getPaymentFlag());
        assertEquals(1, account.getBalanceFlag());
        assertEquals(2, account.getCityFlag());
        assertEquals(10, account.getCityVersion());
        assertEquals(0, account.getDefaultFlag());

        Device device = session.getDeviceDao().queryBuilder().where(DeviceDao.Properties.Sn.eq("SN1")).unique();
        // CityCode was kept in the old device table, so its value survives the upgrade.
        assertEquals("0011", device.getCityCode());
        // ExtSwitch is added by a later step and reads 0 for the old row.
        assertEquals(0, device.getExtSwitch());
        device.setManufacturer("maker");
        // Writing Manufacturer, a column added on upgrade, shows that the upgraded table matches
        // the DAO's columns.
        session.getDeviceDao().update(device);

        assertEquals("tom", session.getUserDao().loadAll().get(0).getUserName());
        // Plugin apps seeded by 18->19, 20->21 and 21->22.
        assertNotNull(session.getPluginAppInfoDao().load("0019"));
        assertNotNull(session.getPluginAppInfoDao().load("0011"));
        assertNotNull(session.getPluginAppInfoDao().load("001F"));
        // These tables are created only by later steps.
        assertTrue(tables(session.getDatabase()).containsAll(Arrays.asList("heartrate", "bloodOxygen", "upAppData", "tradeRecord")));
    }

    /** Rebuilds the table without the given columns, keeping only the primary key constraint. */
    private static void dropColumns(SQLiteDatabase db, String table, String... dropped) {
        List<String> columns = new ArrayList<>();
        // table_info gives one row per column: index 1 is the name, 2 the declared type and 5 the
        // primary key flag.
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        while (cursor.moveToNext()) {
            if (!Arrays.asList(dropped).contains(cursor.getString(1))) {
                // Only the name, type and primary key mark are kept; NOT NULL, defaults and other
                // constraints are lost.
                columns.add("\"" + cursor.getString(1) + "\" " + cursor.getString(2) + (cursor.getInt(5) == 1 ? " PRIMARY KEY" : ""));
            }
        }
        cursor.close();
        // Dropping the table loses its rows, so this is run only on empty tables.
        db.execSQL("DROP TABLE \"" + table + "\"");
        db.execSQL("CREATE TABLE \"" + table + "\" (" + TextUtils.join(",", columns) + ")");
    }

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        // Lists every table in the schema, including any the platform adds, so callers test only
        // for inclusion.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}
