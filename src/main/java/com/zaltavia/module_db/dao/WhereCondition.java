/*
 * Only this package can build one, and the number of values must match the "?" marks in sql.
 */
package com.zaltavia.module_db.dao;

/** A piece of a WHERE clause with "?" placeholders and the values bound to them, in order. */
public class WhereCondition {
    final String sql;
    final Object[] values;

    WhereCondition(String sql, Object... values) {
        this.sql = sql;
        this.values = values;
    }
}
