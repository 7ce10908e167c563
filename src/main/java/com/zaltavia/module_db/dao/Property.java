/*
 * Describes one column and builds WHERE fragments from it. Each condition puts the column name in
 * double quotes and leaves the value as a single ? placeholder carried in the WhereCondition, so a
 * column named like an SQL keyword still works. Of the fields, these builders read only
 * columnName.
 */
package com.zaltavia.module_db.dao;

/**
 * One column of an entity table (the GreenDAO-style {@code XxxDao.Properties.Name} values): its
 * position, Java type, property name, whether it is the key, and the column name in the database.
 */
public class Property {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    /** column = value (the value is bound as a parameter). */
    public WhereCondition eq(Object value) {
        return new WhereCondition("\"" + columnName + "\" = ?", value);
    }

    /** column <> value. */
    public WhereCondition notEq(Object value) {
        return new WhereCondition("\"" + columnName + "\" <> ?", value);
    }

    /** column LIKE pattern. */
    public WhereCondition like(String pattern) {
        // The % and _ wildcards are not escaped, so the caller writes them into the pattern.
        return new WhereCondition("\"" + columnName + "\" LIKE ?", pattern);
    }
}
