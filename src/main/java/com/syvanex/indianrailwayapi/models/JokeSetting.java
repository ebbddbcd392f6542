/*
 * Keeps a single blocked flag as JSON in the default SharedPreferences under its own fixed key.
 * getMe restores it, or returns a fresh unblocked instance when the key is absent. save serialises
 * the current object back.
 */
package com.syvanex.indianrailwayapi.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class JokeSetting {
   public boolean blocked;
    private static final String KEY = "RAILWAY_API_MODELS_JokeSetting";

    /**
     * Each call returns a new object, so setting blocked has no lasting effect until save runs.
     * Malformed stored JSON makes Gson throw, and that exception is not caught here.
     */
    public static JokeSetting getMe(Context context) {
        JokeSetting appConfig;
        String json = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(KEY, null);
        if (json != null) {
            Gson gson = new Gson();
            appConfig = gson.fromJson(json, JokeSetting.class);

        } else {
            appConfig = new JokeSetting();
        }

        return appConfig;
    }

    public void save(Context context) {
        Context applicationContext = context.getApplicationContext();
        Gson gson = new Gson();
        String json = gson.toJson(this);
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        defaultSharedPreferences.edit().putString(KEY, json).apply();
    }
}
