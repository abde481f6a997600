/*
 * Immutable holder filled once through the constructor and read back through getters. No field
 * changes after construction, and none is checked, so a null context or listener is passed on as
 * it was given.
 */
package com.garbebex.sharkey.db.custom;

import android.content.Context;

import com.garbebex.sharkey.db.custom.listener.DbCreateListener;
import com.garbebex.sharkey.db.custom.listener.DbUpgradeListener;

/**
 * What DatabaseManager needs to open the database: file name and directory (an empty path means
 * the app's private database directory), target version, context and the two listeners.
 */
public class DaoCustom {
    private final String databaseName;
    private final String path;
    /**
     * The version the opened database is brought to; DatabaseConfig passes
     * DaoMaster.SCHEMA_VERSION.
     */
    private final int version;
    private final Context context;
    private final DbCreateListener createListener;
    private final DbUpgradeListener upgradeListener;

    public DaoCustom(String databaseName, String path, int version, Context context,
                     DbCreateListener createListener, DbUpgradeListener upgradeListener) {
        this.databaseName = databaseName;
        this.path = path;
        this.version = version;
        this.context = context;
        this.createListener = createListener;
        this.upgradeListener = upgradeListener;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getPath() {
        return path;
    }

    public int getVersion() {
        return version;
    }

    public Context getContext() {
        return context;
    }

    public DbCreateListener getCreateListener() {
        return createListener;
    }

    public DbUpgradeListener getUpgradeListener() {
        return upgradeListener;
    }
}
