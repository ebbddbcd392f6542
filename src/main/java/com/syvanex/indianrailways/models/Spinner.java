package com.syvanex.indianrailways.models;

import java.io.Serializable;

/**
 * One choice of the booking form, as the booking metadata gives it: the text shown, the value
 * handed to the booking site, the id of the site's field that it fills, and whether it is picked.
 */
public class Spinner implements Serializable {
    public String id;
    public String text;
    public String value;
    public boolean selected;
}
