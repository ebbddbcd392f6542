// Part of the ActiveAndroid stand-in (com.michaelpardo:activeandroid, not served here): maps an
// annotated Model class to its table and creates that table on first use.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Columns are stored by field type: String as TEXT; int, long, boolean (1/0) and Date (epoch
 * millis) as INTEGER; double and float as REAL. Every table has the key column Id.
 */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> infos = new ConcurrentHashMap<>();
    private static final Set<Class<?>> created = new HashSet<>();

    public final String name;
    private final Class<? extends Model> type;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        name = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
    }

    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info = infos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            infos.put(type, info);
        }
        return info;
    }

    static synchronized void forgetTables() {
        created.clear();
    }

    /** The open database, with this class's table created if this run has not yet made it. */
    public SQLiteDatabase database() {
        SQLiteDatabase db = ActiveAndroid.openDatabase();
        synchronized (TableInfo.class) {
            // Tables are made here on first use in each run, unlike ActiveAndroid, which creates
            // the tables of all its models when the database itself is created.
            if (!created.contains(type)) {
                db.execSQL(createSql());
                created.add(type);
            }
        }
        return db;
    }

    private String createSql() {
        // The key column is always named Id here, while ActiveAndroid's @Table can give it another
        // name.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name
                + "\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<>();
        for (Field f : fields) {
            Column column = f.getAnnotation(Column.class);
            sql.append(", \"").append(column.name()).append("\" ").append(sqlType(f.getType()));
            if (column.notNull())
                sql.append(" NOT NULL");
            if (column.unique())
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict());
            String[] names = column.uniqueGroups();
            for (int i = 0; i < names.length; i++) {
                if (!groups.containsKey(names[i]))
                    groups.put(names[i], new ArrayList<String>());
                groups.get(names[i]).add("\"" + column.name() + "\"");
                groupActions.put(names[i], i < column.onUniqueConflicts().length
                        ? column.onUniqueConflicts()[i] : column.onUniqueConflict());
            }
        }
        for (Map.Entry<String, List<String>> group : groups.entrySet())
            sql.append(", UNIQUE (").append(android.text.TextUtils.join(", ", group.getValue()))
                    .append(") ON CONFLICT ").append(groupActions.get(group.getKey()));
        return sql.append(")").toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class)
            return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class)
            return "REAL";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == Date.class)
            return "INTEGER";
        // Any other field type throws here, while ActiveAndroid also stores byte arrays, enums,
        // references to other models and types that have a registered serializer.
        throw new IllegalArgumentException("No column type for " + t);
    }

    ContentValues values(Model model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields) {
            String column = f.getAnnotation(Column.class).name();
            Object v = f.get(model);
            if (v == null)
                values.putNull(column);
            else if (v instanceof Boolean)
                values.put(column, (Boolean) v ? 1 : 0);
            else if (v instanceof Date)
                values.put(column, ((Date) v).getTime());
            else if (v instanceof Integer)
                values.put(column, (Integer) v);
            else if (v instanceof Long)
                values.put(column, (Long) v);
            else if (v instanceof Double)
                values.put(column, (Double) v);
            else if (v instanceof Float)
                values.put(column, (Float) v);
            else
                values.put(column, (String) v);
        }
        return values;
    }

    /** Reads every row of the cursor into a new model object, then closes the cursor. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> load(Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                for (Field f : fields) {
                    int i = cursor.getColumnIndexOrThrow(f.getAnnotation(Column.class).name());
                    if (!cursor.isNull(i))
                        f.set(model, read(cursor, i, f.getType()));
                    else if (!f.getType().isPrimitive())
                        f.set(model, null);
                }
                list.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class)
            return cursor.getString(i);
        if (t == int.class || t == Integer.class)
            return cursor.getInt(i);
        if (t == long.class || t == Long.class)
            return cursor.getLong(i);
        if (t == boolean.class || t == Boolean.class)
            return cursor.getLong(i) != 0;
        if (t == Date.class)
            return new Date(cursor.getLong(i));
        if (t == float.class || t == Float.class)
            return cursor.getFloat(i);
        return cursor.getDouble(i);
    }
}
