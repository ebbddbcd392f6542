/*
 * Stores a preferences object as JSON in the default shared preferences, keyed by a class's full
 * name, and reads it back.
 */
package com.syvanex.indianrailways.models;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;

public class MyPreferences
{
    /**
     * Serializes this as clazz and stores it under clazz's name; getMe finds the value only when
     * given that same class. apply writes asynchronously.
     */
    public <T> void save(Class<T> clazz)
    {
        Gson gson = new Gson();
        String json = gson.toJson(this, clazz);
        PreferenceManager.getDefaultSharedPreferences(MyApplication.context).edit().putString(clazz.getName(), json).apply();
    }

    /**
     * Returns the stored object if present, else a new instance built with the no-argument
     * constructor, or null if that construction fails.
     */
    public static <T> T getMe(Class<T> clazz)
    {
        Gson gson = new Gson();
        String s = PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getString(clazz.getName(), null);
        if(s != null)
        {
            T t = gson.fromJson(s, clazz);
            if(t != null)
                return t;
        }

        try
        {
            return clazz.newInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
