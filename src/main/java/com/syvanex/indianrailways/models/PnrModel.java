/*
 * Extends the train data with a PNR booking's dates, platforms, fares and passengers. From these
 * it derives whether the booking is tatkal, whether catering is offered and how far the seats are
 * confirmed.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;

import com.syvanex.indianrailwayapi.models.PredictionModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PnrModel extends Train implements Serializable
{
    public Date ArrivalDate, DepartureDate;
    public List<Passenger> passengers;
    public String DepartingPlatform, ArrivalPlatform;
    public String CoachPosition;
    public String TravelClassName;

    public String SourceHalt, DestHalt;
    public String PnrNumber;

    public String JourneyHtml;
    public String PassengerHtml;
    public long TravelTimeInMillis;

    public String TravelClassNameNew;
    public Date modified;
    public String ChartStatus;
    public String TotalDistance;
    public String TotalFare;

    /**
     * True when any passenger's booking status contains "tq" or "pt" in any case. A null list or
     * status ends the scan, and the method returns false.
     */
    public boolean isTatkalBooked()
    {
        try
        {
            for(Passenger passenger : passengers)
                if(passenger.BookingStatus.toLowerCase().contains("tq") || passenger.BookingStatus.toLowerCase().contains("pt"))
                    return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Each inherited PantryInfo field is read as "label:flag" text, and a flag of "1" after the
     * first colon means available. A non-null value without a colon throws out of this method.
     */
    public boolean isPantryAvailable()
    {
        if(PantryInfo != null)
        {
            String[] s1 = new String[] {PantryInfo.PantryCar, PantryInfo.OnBoardCatering, PantryInfo.Ecatering};
            for (String s : s1)
            {
                if (s != null && s.split(":")[1].equals("1"))
                    return true;
            }
        }

        return false;
    }

    /**
     * Counts passengers whose current status mentions wl, rac or rl and who have no berth number.
     * None gives CONFIRMED and all gives WAITING; three passengers with one "WL 5" and no berth
     * gives PARTIALLY_CONFIRMED. An exception mid-loop keeps the count reached so far.
     */
    public TicketStatus getTicketStatus()
    {
        int rac=0;

        try
        {
            for(Passenger passenger : passengers)
            {
                String currentStatus = passenger.CurrentStatus.toLowerCase();
                if((currentStatus.contains("wl") || currentStatus.contains("rac") || currentStatus.contains("rl")) && TextUtils.isEmpty(passenger.BerthNo))
                    rac++;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if(rac == 0)
            return TicketStatus.CONFIRMED;
        else if(rac == passengers.size())
            return TicketStatus.WAITING;
        else
            return TicketStatus.PARTIALLY_CONFIRMED;
    }

    public static class Passenger implements Serializable
    {
        public String CoachId;
        public String BerthNo;
        public String BookingStatus;
        public String CurrentStatus;
        public String Seat;
        public PredictionModel predictionModel;
    }

    public enum TicketStatus implements Serializable
    {
        CONFIRMED,
        PARTIALLY_CONFIRMED,
        WAITING
    }
}
