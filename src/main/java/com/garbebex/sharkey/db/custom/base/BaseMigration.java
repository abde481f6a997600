package com.garbebex.sharkey.db.custom.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.dao.DaoSession;

/**
 * One upgrade step. onUpgrade changes the schema; postMigrate adjusts data once every step's
 * onUpgrade has run, so entities can be written with all their columns in place.
 */
public abstract class BaseMigration {

    public abstract void onUpgrade(DaoSession daoSession);

    public abstract void postMigrate(DaoSession daoSession);

    /**
     * @return the database version reached after this step
     */
    public abstract int getVersion();

    protected void addColumn(SQLiteDatabase db, String table, String column, ColumnType type) {
        addColumn(db, table, column, type, null);
    }

    /**
     * Adds the column unless the table has it already (a table created by a step from the DAO's
     * current CREATE statement holds the later columns too).
     */
    protected void addColumn(SQLiteDatabase db, String table, String column, ColumnType type, String constraint) {
        if (hasColumn(db, table, column)) {
            return;
        }
        String sql = "ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\" " + type.getSqlType();
        if (constraint != null) {
            sql += " " + constraint;
        }
        db.execSQL(sql);
    }

    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }
}
