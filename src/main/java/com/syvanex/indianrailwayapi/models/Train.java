package com.syvanex.indianrailwayapi.models;

import android.support.v4.util.Pair;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's copy of the app's Train. The client reads the app's Train JSON into it and writes
 * it back, so it holds the same data fields; caches and screen state stay in the app's class.
 */
public class Train extends Availability implements Serializable, Cloneable {
    public Date date;
    public String TrainClassesAndFare;
    public String TrainNumber;
    public String TrainSource;
    public String TrainType;
    public String TrainName;
    public String TrainNo;
    public String RunningDays;
    public String Pantry;
    public String TravelTime;
    public String DepartureTimeShow;
    public String ArrivalTimeShow;
    public String Distance;
    public String AverageSpeed;
    public String FromStation;
    public String ToStation;
    public String TrainSourceStationCode;
    public String TrainSourceStation;
    public String TrainDestination;
    public String TrainDestCode;
    public String TrainDestStation;
    public List<TrainClassAndFare> trainClassAndFares;
    /**
     * Transient, so it is always built from trainClassAndFares and changes made through it reach
     * the list that is written back.
     */
    transient Map<String, TrainClassAndFare> trainClassAndFareMap;
    public String Quota;
    public String QuotaCode;
    public MetaData metaData;
    public String heading;
    public String ViaStation;
    public List<Train> trains;
    public String DepartureTime;
    public String ArrivalTime;
    public String StationFromCode;
    public String StationToCode;
    public boolean checkAvailability;
    public boolean executedErailAvailability;
    /**
     * Index of the selected row of trainClassAndFares.
     */
    public int containSleeper;
    public boolean IsPassengerTrain;

    /**
     * RunningDays holds seven "Name:flag" entries, Monday first, with flag "1" on running days.
     * Counting from date itself, this returns the (daysLimit + 2)th running day.
     */
    public Date addDaysToTravelDate(int daysLimit, Date date) {
        if (date == null || RunningDays == null)
            return null;
        String[] days = RunningDays.split(",");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int counter = 0;
        int scanned = 0;
        while (true) {
            if (runsOn(days, calendar)) {
                if (counter > daysLimit) {
                    return calendar.getTime();
                }
                counter++;
            } else if (counter == 0 && ++scanned >= 7) {
                return null;
            }
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Scans at most seven days from date. Returns the first running day, with first set to true
     * when date itself is a running day. Returns null on missing inputs or when no flag is "1".
     */
    public Pair<Boolean, Date> checkIfTrainRunOnSelectedDate() {
        if (date == null || RunningDays == null)
            return null;
        String[] days = RunningDays.split(",");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (int i = 0; i < 7; i++) {
            if (runsOn(days, calendar)) {
                return new Pair<>(i == 0, calendar.getTime());
            }
            calendar.add(Calendar.DATE, 1);
        }
        return null;
    }

    /**
     * Whether the Monday-first flags in days mark the calendar's weekday as a running day.
     */
    private static boolean runsOn(String[] days, Calendar calendar) {
        int pos = calendar.get(Calendar.DAY_OF_WEEK);
        pos = pos == Calendar.SUNDAY ? 6 : pos - 2;
        return days[pos].split(":")[1].equals("1");
    }

    /**
     * Shallow copy: lists and metaData are shared with the original.
     */
    @Override
    public Train clone() throws CloneNotSupportedException {
        return (Train) super.clone();
    }

    /**
     * Rows keyed by class code, built once; with duplicate codes the last row wins.
     */
    public Map<String, TrainClassAndFare> getTrainClassAndFareMap() {
        if (trainClassAndFareMap == null && trainClassAndFares != null) {
            trainClassAndFareMap = new HashMap<>();
            for (TrainClassAndFare c : trainClassAndFares) {
                trainClassAndFareMap.put(c.TrainClass, c);
            }
        }
        return trainClassAndFareMap;
    }

    public static class TrainClassAndFare implements Serializable {
        public String TrainClass;
        public String Fare;
        public String TrainClassNames;
        public String Availability;
        public Date modified;
    }
}
