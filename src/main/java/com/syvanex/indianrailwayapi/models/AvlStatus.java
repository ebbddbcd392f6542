/*
 * Persists a single firstTime flag as JSON in the app's default SharedPreferences under a fixed
 * key. getMe decodes the stored copy, or returns a new instance with firstTime false when nothing
 * is stored. save writes the whole object back.
 */
package com.syvanex.indianrailwayapi.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class AvlStatus {
    public boolean firstTime;
    private static final String KEY = "RAILWAY_API_MODELS_AvlStatus";

    public static AvlStatus getMe(Context context) {
        AvlStatus avlStatus;
        String json = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(KEY, null);
        if (json != null) {
            Gson gson = new Gson();
            avlStatus = gson.fromJson(json, AvlStatus.class);

        } else {
            avlStatus = new AvlStatus();
        }

        return avlStatus;
    }

    public void save(Context context) {
        Context applicationContext = context.getApplicationContext();
        Gson gson = new Gson();
        String json = gson.toJson(this);
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getMe right after save already sees the new value.
        defaultSharedPreferences.edit().putString(KEY, json).apply();
    }
}
