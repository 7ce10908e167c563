/*
 * Holds the parts of one SELECT as builder state and turns them into SQL only when list runs, so
 * the calls may come in any order and a second list builds the same query again. Only code in this
 * package can create one, around a DAO that supplies the table name, the database and the mapping
 * from a cursor row to an entity.
 */
package com.zaltavia.module_db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT over one entity table: {@link #where} conditions are joined with AND, their
 * values bound as parameters; {@link #list} runs it.
 */
public class QueryBuilder<T> {
    private final AbstractDao<T, ?> dao;
    private final List<WhereCondition> conditions = new ArrayList<>();
    /**
     * Repeated order calls keep appending, e.g. orderDesc(Time) then orderAsc(Id) gives "time"
     * DESC,"_id" ASC, each column name quoted.
     */
    private final StringBuilder orderBy = new StringBuilder();
    private Integer limit;

    QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... more) {
        conditions.add(cond);
        if (more != null) {
            for (WhereCondition c : more) conditions.add(c);
        }
        return this;
    }

    public QueryBuilder<T> orderAsc(Property... properties) {
        return order(" ASC", properties);
    }

    public QueryBuilder<T> orderDesc(Property... properties) {
        return order(" DESC", properties);
    }

    private QueryBuilder<T> order(String dir, Property... properties) {
        for (Property p : properties) {
            if (orderBy.length() > 0) orderBy.append(',');
            orderBy.append('"').append(p.columnName).append('"').append(dir);
        }
        return this;
    }

    public QueryBuilder<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public List<T> list() {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(dao.getTablename()).append('"');
        List<String> args = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i).sql);
            // Each condition's values follow its SQL in order, e.g. conditions a=? and b=? with
            // values 3 and true give args ["3", "1"], lining up with the "?" marks.
            for (Object v : conditions.get(i).values) args.add(bindValue(v));
        }
        if (orderBy.length() > 0) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit.intValue());
        List<T> out = new ArrayList<>();
        // try-with-resources closes the cursor even when readEntity throws.
        try (Cursor c = dao.getDatabase().rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (c.moveToNext()) out.add(dao.readEntity(c));
        }
        return out;
    }

    public T unique() {
        // This sets the limit on the builder itself, so a later list on the same builder also
        // stops at one row.
        List<T> l = limit(1).list();
        return l.isEmpty() ? null : l.get(0);
    }

    private static String bindValue(Object v) {
        if (v == null) return null;
        if (v instanceof Boolean) return ((Boolean) v) ? "1" : "0";
        return v.toString();
    }
}
