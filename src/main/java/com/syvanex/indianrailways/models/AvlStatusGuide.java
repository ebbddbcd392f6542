package com.syvanex.indianrailways.models;

/**
 * One availability status term of the AvailabilityStatus screen and its description; expanded
 * tells whether the description is shown.
 */
public class AvlStatusGuide {
    public String data;
    public String description;
    public boolean expanded;

    public AvlStatusGuide(String data, String description) {
        this.data = data;
        this.description = description;
    }
}
