package com.syvanex.indianrailwayapi.models;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * The user as the backend knows it: id 0 means not registered yet. Kept as JSON in the default
 * shared preferences, like AvlStatus.
 */
public class User {
    public int id;
    public String token;
    public String DeviceType = "android";
    private static final String KEY = "RAILWAY_API_MODELS_User";

    /**
     * The saved user, or a fresh one with id 0 when nothing is saved.
     */
    public static User getMe(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(KEY, null);
        return json != null ? new Gson().fromJson(json, User.class) : new User();
    }

    public void save(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putString(KEY, new Gson().toJson(this)).apply();
    }
}
