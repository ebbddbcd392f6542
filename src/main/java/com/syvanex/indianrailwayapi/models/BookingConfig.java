/*
 * Holds the booking rules returned with an availability response. Numeric limits such as ages,
 * name and ID lengths, passenger and infant counts are kept as strings. Any comparison therefore
 * needs parsing first, and a missing key leaves null rather than zero. Boolean flags left out of
 * the data stay false.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;
import java.util.List;

public class BookingConfig implements Serializable {
    public String uidVerificationPsgnInputFlag;
    public String travelInsuranceFareMsg;
    public String srctznAge;
    public boolean gstDetailInputFlag;
    public boolean idRequired;
    public String gstinPattern;
    public String uidVerificationMasterListFlag;
    public String minNameLength;
    public String maxChildAge;
    public boolean bedRollFlagEnabled;
    public String srctnwAge;
    public String minPassportLength;
    public String maxPassportLength;
    public String maxNameLength;
    public List<String> validIdCardTypes;
    public String minPassengerAge;
    public boolean atasEnable;
    public boolean seniorCitizenApplicable;
    public String maxPassengerAge;
    public List<String> applicableBerthTypes;
    /**
     * Unlike the plain string array in AvaAvailability.Body, this list holds TrainRoute.Route
     * objects.
     */
    public List<TrainRoute.Route> boarding_stations;
    public boolean lowerBerthApplicable;
    public String uidMandatoryFlag;
    public boolean foodChoiceEnabled;
    public boolean travelInsuranceEnabled;
    public String maxRetentionDays;
    public String minIdCardLength;
    public String maxIdCardLength;
    public boolean newTimeTable;
    public String maxPassengers;
    public boolean specialTatkal;
    public String maxInfants;
    public String maxARPDays;
    public boolean childBerthMandatory;
    public boolean suvidhaTrain;
    public boolean forgoConcession;
    public boolean gatimaanTrain;
}
