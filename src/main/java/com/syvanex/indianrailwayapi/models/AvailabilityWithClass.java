/*
 * Records one availability and fare result for a train, journey date, station pair, class and
 * quota, stamped with a modified time.
 */
package com.syvanex.indianrailwayapi.models;

import java.util.Date;

public class AvailabilityWithClass {
    public String TrainNumber;
    public Date JourneyDate;
    public String SourceStationCode;
    public String DestinationStationCode;
    public String TrainClass;
    public String Quota;
    public String Availability;
    public String Fare;
    public Date modified;
}
