/*
 * Extends Train with cancellation, rescheduling and diversion text, most of it paired with a
 * colour string, plus a selected date, a date list and a nested list of further entries.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CancelledTrainModel extends Train implements Serializable {

    public String Delay;
    public String DelayColor;
    public String ReschDate;
    public String ReschDateColor;
    public String CancelFrom;
    public String CancelFromColor;
    public String CancelTo;
    public String CancelToColor;
    public String StartDate;
    public String StartTime;
    public Date selectedDate;
    public List<Date> dates;
    /**
     * Starts empty on a new instance, so callers can add to it without a null check.
     */
    public List<CancelledTrainModel> cancelledTrainModels = new ArrayList<>();
    public String CancelType = "EC";
    public String Heading;
    public String DivertedFrom;
    public String DivertedTo;
    public String DivertedReshError;
}
