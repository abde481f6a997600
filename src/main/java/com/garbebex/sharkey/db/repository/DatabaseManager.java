/*
 * Holds one process-wide SQLite database, its greenDAO DaoMaster and a single DaoSession in static
 * fields, opened lazily by getInstance from DatabaseConfig. On first open it compares the file's
 * stored version with the configured one, calls the create listener when the stored version is 0
 * and the upgrade listener otherwise, then records the new version. Repositories reach the session
 * through getDaoSession, and reset closes everything so that the next getInstance reopens it.
 */
package com.garbebex.sharkey.db.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garbebex.sharkey.db.DatabaseConfig;
import com.garbebex.sharkey.db.custom.DaoCustom;
import com.garbebex.sharkey.db.custom.listener.DbCreateListener;
import com.garbebex.sharkey.db.custom.listener.DbUpgradeListener;
import com.garbebex.sharkey.db.dao.DaoMaster;
import com.garbebex.sharkey.db.dao.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <br>类描述: 数据库工具类 提供数据库的初始化/升级/保存获取
 */
public class DatabaseManager {
	private static DatabaseManager instance = null;

	private static DaoMaster daoMaster = null;

	private static DaoSession daoSession = null;

	private static SQLiteDatabase database = null;

	private static final Logger logger = LoggerFactory.getLogger(DatabaseManager.class);

	private static Lock lock = new ReentrantLock();

	private DatabaseManager() {
		// Turns off greenDAO's logging of built SQL and bound values for every query in the
		// process.
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}

	/**
	 * First call creates the instance and opens the database under the lock. Each call takes the
	 * lock, so other threads wait until the database is open, while the opening thread's own
	 * migrations get the instance at once.
	 */
	public static DatabaseManager getInstance() {
		lock.lock();
		try {
			if (instance == null) {
				instance = new DatabaseManager();
				initDatabase(new DatabaseConfig().build());
			}
			return instance;
		} finally {
			lock.unlock();
		}
	}

	public static void reset() {
		if (daoSession != null) {
			// Clearing drops the entities cached in the session before the session itself is
			// dropped.
			daoSession.clear();
			daoSession = null;
		}
		daoMaster = null;
		if (database != null) {
			database.close();
			database = null;
		}
		
		// With the instance nulled, the next getInstance builds a new manager and reopens the
		// database.
		instance = null;
	}

	DaoMaster getDaoMaster() {
		return daoMaster;
	}

	DaoSession getDaoSession() {
		return daoSession;
	}

	private static DaoMaster createDaoMaster(SQLiteDatabase db) {
		if (daoMaster == null) {
			daoMaster = new DaoMaster(db);
		}

		return daoMaster;
	}

	private static void initDatabase(DaoCustom daoCustom) {
		if (database == null) {
			database = openDatabase(daoCustom);
		}
		// The session is created before the version check because both listeners receive it.
		createDaoSession(database);
		int curVersion = database.getVersion();
		int newVersion = daoCustom.getVersion();
		if (curVersion != newVersion) {
			// For example, stored version 3 against configured 5 calls onUpgrade(session, 3, 5),
			// while a new file reports 0 and runs onCreate. If the matching listener is null, the
			// version is still set, so that step is skipped from then on.
			if (curVersion != 0) {
				logger.info("DbUtils DbUpgradeListener from {} to {}", curVersion, newVersion);
				DbUpgradeListener upgradeListener = daoCustom.getUpgradeListener();
				if (upgradeListener != null) {
					upgradeListener.onUpgrade(daoSession, curVersion, newVersion);
				}
			} else {
				DbCreateListener createListener = daoCustom.getCreateListener();
				if (createListener != null) {
					logger.info("DbUtils DbCreateListener start...");
					createListener.onCreate(daoSession);
				}
			}
			database.setVersion(newVersion);
		}
	}
	private static DaoSession createDaoSession(SQLiteDatabase db) {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = createDaoMaster(db);
			}

			daoSession = daoMaster.newSession();
		}

		return daoSession;
	}

	private static SQLiteDatabase openDatabase(DaoCustom daoCustom) {
		String path = daoCustom.getPath();
		SQLiteDatabase db = null;
		File dirFile;

		if (!TextUtils.isEmpty(path)) {
			dirFile = new File(path);
			// If the directory neither exists nor can be created, null is returned and no database
			// is opened.
			if (dirFile.exists() || dirFile.mkdirs()) {
				File dbFile = new File(path, daoCustom.getDatabaseName());
				db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			}

		} else {
			// With no path, the file goes in the app's private database directory, taken from the
			// Context.
			db = daoCustom.getContext().openOrCreateDatabase(daoCustom.getDatabaseName(), Context.MODE_PRIVATE, null);
		}

		return db;
	}
}
