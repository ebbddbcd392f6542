// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid, not served here): a small ORM over
// Android's SQLite. This class opens the app's database; TableInfo maps the Model classes.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    /**
     * Opens the database "Application.db". Tables are made by TableInfo when a Model class is
     * first used, so a new model needs no registration.
     */
    public static synchronized void initialize(Context context) {
        if (helper != null)
            helper.close();
        TableInfo.forgetTables();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static synchronized SQLiteDatabase openDatabase() {
        if (helper == null)
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        return helper.getWritableDatabase();
    }
}
