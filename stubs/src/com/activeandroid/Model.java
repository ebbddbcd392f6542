// Stand-in for ActiveAndroid's Model (com.michaelpardo:activeandroid, not served here): a row of
// the table named by the subclass's @Table, with its @Column fields.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    void setId(Long id) {
        mId = id;
    }

    /**
     * Inserts a new row (the table's ON CONFLICT clauses apply) or updates this row by its Id.
     * Returns the row id, or -1 when the insert failed; a failed insert leaves getId() null.
     */
    public Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = table.database();
        try {
            if (mId == null) {
                long id = db.insert(table.name, null, table.values(this));
                if (id != -1)
                    mId = id;
                return id;
            }
            db.update(table.name, table.values(this), "Id=?", new String[]{mId.toString()});
            return mId;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void delete() {
        TableInfo table = TableInfo.of(getClass());
        table.database().delete(table.name, "Id=?", new String[]{String.valueOf(mId)});
    }
}
