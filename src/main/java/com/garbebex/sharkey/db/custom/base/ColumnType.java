/*
 * Each constant carries the SQL type name that BaseMigration.addColumn writes after the new
 * column's name.
 */
package com.garbebex.sharkey.db.custom.base;

/**
 * SQLite column types that migrations add.
 */
public enum ColumnType {
    text("TEXT"),
    integer("INTEGER");

    private final String sqlType;

    ColumnType(String sqlType) {
        this.sqlType = sqlType;
    }

    public String getSqlType() {
        return sqlType;
    }
}
