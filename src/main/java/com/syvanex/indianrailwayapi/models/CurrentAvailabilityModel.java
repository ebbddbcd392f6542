/*
 * Extends Train with accommodation text, a list of class label and value pairs, and a nested list
 * of further models.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;
import java.util.List;

public class CurrentAvailabilityModel extends Train implements Serializable {
    public String AccomodataionText;
    public List<Availability> availabilities;
    public List<CurrentAvailabilityModel> availabilityModelList;

    public static class Availability implements Serializable {
        public String ClassValue;
        public String ClassLabel;

        /**
         * The argument order is label first, then value, the reverse of the field declarations.
         */
        public Availability(String classLabel, String classValue) {
            ClassLabel = classLabel;
            ClassValue = classValue;
        }
    }
}
