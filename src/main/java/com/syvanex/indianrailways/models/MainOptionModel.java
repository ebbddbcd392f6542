/*
 * Holds one menu option: an icon resource id, a label and an optional click listener. The
 * two-argument constructor leaves the listener null.
 */
package com.syvanex.indianrailways.models;

import com.syvanex.indianrailways.callbacks.ActionListener;

import java.io.Serializable;

public class MainOptionModel implements Serializable
{
    public int icon;
    public String text;
    public ActionListener mainOnClick;

    public MainOptionModel(int icon, String text, ActionListener mainOnClick)
    {
        this.icon = icon;
        this.text = text;
        this.mainOnClick = mainOnClick;
    }

    public MainOptionModel(int icon, String text)
    {
        this(icon, text, null);
    }
}
