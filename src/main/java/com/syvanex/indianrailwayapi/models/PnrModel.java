/*
 * Extends Train with a PNR's journey details: departure and arrival dates, class names, halts and
 * platforms, travel time in milliseconds, fare, distance, passengers, a modified time and two HTML
 * strings.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PnrModel extends Train implements Serializable {

    public String PnrNumber;
    public Date DepartureDate;
    public String ChartStatus;
    public String TravelClassNameNew;
    public String TravelClassName;
    public Date ArrivalDate;
    public String SourceHalt;
    public String DestHalt;
    public String DepartingPlatform;
    public String ArrivalPlatform;
    public long TravelTimeInMillis;
    public List<Passenger> passengers;
    public String CoachPosition;
    public String TotalFare;
    public String TotalDistance;
    public Date modified;
    public String PassengerHtml;
    public String JourneyHtml;

    /**
     * Keeps each passenger's current and booking status beside the seat, coach and berth.
     */
    public static class Passenger implements Serializable {
        public String CurrentStatus;
        public String Seat;
        public String CoachId;
        public String BerthNo;
        public String BookingStatus;
    }
}
