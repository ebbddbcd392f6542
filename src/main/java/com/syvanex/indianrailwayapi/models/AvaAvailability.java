/*
 * Mirrors an availability response: a body with the fare and its breakup, boarding station
 * strings, a per-date availability list and a BookingConfig, or an error string. Every amount is
 * kept as a string, so arithmetic needs parsing first. getStations turns the boarding station
 * strings into a lookup map.
 */
package com.syvanex.indianrailwayapi.models;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvaAvailability {
    public Body body;
    public String error;

    public static class Body {
        public Fare fare;
        public String[] boarding_stations;
        public List<Availability> availability;
        public BookingConfig config;
    }

    public static class Availability {
        public String status;
        public String date;
    }

    public static class Fare {
        public FareBreakUp fare_breakup;
        public String total_fare;
        public String total_collectible;
        public String irctc_service_fee;
        public String paytm_service_fee;
    }

    public static class FareBreakUp {
        public String base_fare;
        public String wpServiceCharge;
        public String fuelAmount;
        public String serviceTax;
        public String wpServiceTax;
        public String superfastCharge;
        public String reservationCharge;
        public String tatkalFare;
        public String otherCharge;
        public String cateringCharge;
    }


    /**
     * Keys each hyphenated entry by its second part, with the first part as the value, so "aa-bb"
     * gives key "bb" and value "aa". Parts after the second are dropped, and a later duplicate key
     * overwrites an earlier one.
     */
    public Map<String, String> getStations() {
        try {
            if (body.boarding_stations != null) {
                Map<String, String> stations = new HashMap<>();
                for (String boardingStation : body.boarding_stations) {
                    final String[] codes = boardingStation.split("-");
                    stations.put(codes[1], codes[0]);

                }
                return stations;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
