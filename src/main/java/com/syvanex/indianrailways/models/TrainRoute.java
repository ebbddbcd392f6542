/*
 * Holds a train's route: stops as a list and a keyed map, coaches, reversal stations and pantry
 * flags, with two values derived on first request and cached. getPantryString turns the three
 * "Name:flag" pantry strings into one line of marks. getReversalSet turns the comma list in
 * Reversals into an upper-case set.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrainRoute extends AdmobNative implements Serializable {

    public String RakeType;
    public Map<String, Route> routeList;
    public List<Route> routes;
    public List<Coach> coaches;
    public String Reversals;
    public Set<String> reversalSet;

    public PantryInfo PantryInfo;
    /**
     * Cache for getPantryString; once set, it is not rebuilt if PantryInfo changes.
     */
    private String PantryString;

    /**
     * Each non-null value must contain ":" or split throws. Example: PantryCar "Pantry:1" and
     * Ecatering "E:0" give " ✓ Pantry ✕ E". With all three null, the cached result is "".
     */
    public String getPantryString() {
        if (PantryString == null && PantryInfo != null) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] stringArray = new String[]{PantryInfo.PantryCar, PantryInfo.OnBoardCatering, PantryInfo.Ecatering};

            for (String curVal : stringArray) {
                if (curVal != null) {
                    stringBuilder.append(curVal.split(":")[1].equals("1") ? " ✓ " : " ✕ ").append(curVal.split(":")[0]);
                }
            }

            PantryString = stringBuilder.toString();
        }

        return PantryString;
    }

    /**
     * Stays null when Reversals is null or empty. Entries are upper-cased but not trimmed, so "ab,
     * cd" yields "AB" and " CD".
     */
    public Set<String> getReversalSet() {
        if (reversalSet == null && !TextUtils.isEmpty(Reversals)) {
            reversalSet = new HashSet<>();
            for (String s : Reversals.split(",")) {
                reversalSet.add(s.toUpperCase());
            }
        }
        return reversalSet;
    }

    public static class Route implements Serializable, Cloneable {
        public String StationName;
        public String TitleValue;
        public String ArrivalTime;
        public String DepartureTime;
        public String Halt;
        public String Distance;
        public String Day;
        public List<IntermediateRoutes> IntermediateRoutes;
        public String StationCode;
        public String HashValue;
        public String Latitude;
        public String Longitude;
        public boolean Wifi;
        public String PF;

        public List<LiveStatus> liveStatuses;

        /**
         * Object.clone copy: the IntermediateRoutes and liveStatuses lists stay shared with the
         * original Route.
         */
        @Override
        public Route clone() throws CloneNotSupportedException {
            return (Route) super.clone();
        }
    }

    public static class IntermediateRoutes implements Serializable {
        public String ArrivalTime;
        public String Day;
        public String DepartureTime;
        public String Distance;
        public String StationCode;
        public String StationName;
        public String Latitude;
        public String Longitude;
        public LiveTrainModel.Stations stations;
        public int viewHeight;
        public int positionInList;
    }

    public static class Coach implements Serializable {
        public Coach() {

        }

        public Coach(String number, String coach) {
            this.number = number;
            this.coach = coach;
        }

        public String number;
        public String coach;
    }

    public static class LiveStatus implements Serializable {
        public String left;
        public String right;
        public String leftColor;
        public boolean isBlinkLeft;
        public boolean isBlinkRight;

    }

    public static class PantryInfo implements Serializable {
        public String PantryCar;
        public String OnBoardCatering;
        public String Ecatering;
    }

}
