// Stand-in for ActiveAndroid's @Column (com.michaelpardo:activeandroid, not served here).
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Model field as a column. unique/onUniqueConflict make a column constraint; columns that
 * share a name in uniqueGroups make one table constraint, whose conflict action is the column's
 * onUniqueConflicts entry for that group, else its onUniqueConflict.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean unique() default false;

    boolean notNull() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    String[] uniqueGroups() default {};

    ConflictAction[] onUniqueConflicts() default {};

    /** SQLite's ON CONFLICT actions. */
    enum ConflictAction {
        FAIL, REPLACE
    }
}
