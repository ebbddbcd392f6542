/*
 * Describes a train's live running data: its identity strings, a Train object, and a list of
 * rakes, each with its own station list. Several fields come in pairs, a raw string and a Date
 * whose name differs only in capitalisation. This class has no code that fills the Date copies, so
 * whatever reads them must set them first.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LiveTrainModel implements Serializable {
    public String from;
    public String to;
    public String trainNo;
    public String trainType;
    public String trainName;
    public String runsOn;
    public String message;
    public Train train;
    public List<RakeData> rakes;

    /**
     * One rake's run: total journey and lateness as strings, the cancelled span, whether running
     * data exists and whether it has departed, the current station and the last update.
     */
    public static class RakeData implements Serializable {
        public String totalJourney;
        public String startDate;
        public Date StartDate;
        public String totalLateMins;
        public String cncldFrmStn;
        public String cncldToStn;
        public boolean isRunningDataAvailable;
        public boolean departed;
        public String curStn;
        public String lastUpdated;
        public Date LastUpdated;

        public List<Stations> stations;

    }

    /**
     * One stop along a rake's route. It holds scheduled and actual times as strings with Date
     * copies, day counts, platform and distance. Flags mark stopping, arrival, departure,
     * travelled, source, destination and diverted states. positionInList gives the entry's index.
     */
    public static class Stations implements Serializable {
        public String stnCode;
        public String schArrTime;
        public String actArr;
        public String delayArr;
        public String actArrDate;
        public String schDepTime;
        public String actDep;
        public String delayDep;
        public String actDepDate;
        public String schDayCnt;
        public String dayCnt;
        public String pfNo;
        public String distance;
        public String journeyDate;
        public Date JourneyDate;
        public Date SchArrTime;
        public Date SchDepTime;
        public Date ActArr;
        public Date ActArrDate;
        public Date ActDep;
        public Date ActDepDate;
        public boolean updWaitngDep;
        public boolean updWaitngArr;
        public boolean stoppingStn;
        public boolean arr;
        public boolean dep;
        public boolean travelled;
        public boolean isSource;
        public boolean isDestination;
        public int positionInList;
        public boolean dvrtdStn;

        public String dayDiff;
    }
}
