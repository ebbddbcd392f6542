// Stand-in for ActiveAndroid's Delete (com.michaelpardo:activeandroid, not served here).
package com.activeandroid.query;

import com.activeandroid.Model;

/** new Delete().from(Type.class)...execute() removes rows of Type's table. */
public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
