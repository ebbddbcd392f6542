/*
 * Holds lists of "name-code" strings for travel classes and quotas. It splits them into parallel
 * name and code lists, or maps a class code back to its name.
 */
package com.syvanex.indianrailways.models;

import android.support.v4.util.Pair;

import com.syvanex.indianrailways.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MetaData implements Serializable
{
    public List<String> classes;
    public List<String> fare_quota;
    public List<String> quota;

    /**
     * Splits each entry at "-" into name and code lists that share the same index, keeping only
     * the first two pieces. An entry with no dash throws. Returns null when classes is null.
     */
    public Pair<List<String>, List<String>> getClassPair()
    {
        if(classes == null)
            return null;

        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for(String s : this.classes)
        {
            String[] strings = s.split("-");
            names.add(strings[0]);
            codes.add(strings[1]);
        }
        return new Pair<>(names, codes);
    }


    /**
     * Returns the title-cased name of the first class whose code matches, ignoring case, or the
     * code unchanged if none matches. classes must be non-null.
     */
    public String getClassName(String code)
    {
        for(String s : classes)
        {
            String[] strings = s.split("-");
            if(strings[1].equalsIgnoreCase(code))
            {
                code = AppUtils.toTitleCase(strings[0]);
                break;
            }
        }

        return code;
    }

    /**
     * Same split as getClassPair, applied to fare_quota.
     */
    public Pair<List<String>, List<String>> getFareQuotaPair()
    {
        if(fare_quota == null)
            return null;

        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for(String s : this.fare_quota)
        {
            String[] strings = s.split("-");
            names.add(strings[0]);
            codes.add(strings[1]);
        }
        return new Pair<>(names, codes);
    }

    /**
     * Same split as getClassPair, applied to quota.
     */
    public Pair<List<String>, List<String>> getQuotaPair()
    {
        if(quota == null)
            return null;

        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for(String s : this.quota)
        {
            String[] strings = s.split("-");
            names.add(strings[0]);
            codes.add(strings[1]);
        }
        return new Pair<>(names, codes);
    }

}
