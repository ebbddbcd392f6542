/*
 * Mirrors a PNR status result. It holds train, stations, journey date, chart status, passenger
 * count, fares, quota and class, all as strings, plus an error message and a passenger list.
 */
package com.syvanex.indianrailwayapi.models;

import java.util.List;

public class PnrGov {

    public String pnrNumber;
    public String trainNumber;
    public String trainName;
    public String sourceStation;
    public String destinationStation;
    public String boardingPoint;
    public String dateOfJourney;
    public String reservationUpto;
    public String chartStatus;
    public String numberOfpassenger;
    public String ticketFare;
    public String bookingFare;
    public String quota;
    public String journeyClass;
    public String errorMessage;
    public List<Passenger> passengerList;

    /**
     * Each passenger has a booking-time status, berth and coach and a current status, berth and
     * coach, each status with its own index string.
     */
    public static class Passenger {
        public String passengerSerialNumber;
        public String bookingStatus;
        public String bookingStatusIndex;
        public String bookingBerthNo;
        public String bookingBerthCode;
        public String bookingCoachId;
        public String currentStatus;
        public String currentStatusIndex;
        public String currentBerthNo;
        public String currentCoachId;
        public String passengerIcardFlag;
        public String passengerQuota;

    }
}
