/*
 * Extends Fare with per-date availability entries. Each entry holds two class strings, the date as
 * both a string and a Date, a colour string and an integer chance.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Availability extends Fare implements Serializable {

    public List<AvailabilityData> availabilityDatas;
    public Date tempNextDate;
    public static class AvailabilityData implements Serializable {
        public String Class1;
        public String Class2;
        public String DateString;
        public Date date;
        public String color;
        public int chance;
    }
}
