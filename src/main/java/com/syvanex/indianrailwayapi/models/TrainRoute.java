package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;
import java.util.List;

/**
 * The route part of a train as the backend sends it. The client reads it from JSON and writes it
 * back, so it holds the same data fields as the app's TrainRoute.
 */
public class TrainRoute implements Serializable {

    public String RakeType;
    public List<Route> routes;
    public List<Coach> coaches;
    public String Reversals;
    public PantryInfo PantryInfo;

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
         * Shallow copy: IntermediateRoutes and liveStatuses are shared with the original.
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
    }

    public static class Coach implements Serializable {
        public String number;
        public String coach;
    }

    /**
     * One row of the enquiry site's running status table: its two cells, the left cell's font
     * colour, and whether each cell blinks.
     */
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
