// Stand-in for ActiveAndroid's From (com.michaelpardo:activeandroid, not served here): the
// SELECT or DELETE that Select/Delete start. The where and orderBy fragments are used as the
// caller wrote them; the where values are bound as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class From {
    private final TableInfo table;
    private final boolean delete;
    private String where;
    private String[] args;
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.table = TableInfo.of(type);
        this.delete = delete;
    }

    /** Booleans are bound as 1/0 and Dates as epoch millis, as they are stored. */
    public From where(String clause, Object... values) {
        where = clause;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            args[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0")
                    : v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v);
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    /** The matching rows (a delete returns an empty list). */
    public <T extends Model> List<T> execute() {
        if (delete) {
            table.database().delete(table.name, where, args);
            return Collections.emptyList();
        }
        return query(null);
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> query(String limit) {
        return table.load(table.database().query(table.name, null, where, args, null, null, orderBy, limit));
    }
}
