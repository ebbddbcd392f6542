// Stand-in for ActiveAndroid's Select (com.michaelpardo:activeandroid, not served here).
package com.activeandroid.query;

import com.activeandroid.Model;

/** new Select().from(Type.class)...execute() reads rows of Type's table. */
public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
