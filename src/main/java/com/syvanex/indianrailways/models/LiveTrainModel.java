/*
 * Holds a train's live-running data: its rakes, one per start date, each with station rows
 * carrying scheduled and actual times, plus lookup maps over the train's route. readyRouteMap
 * builds lower-cased station-code indexes once, and getRouteObFromCode and
 * getIntermediateObFromCode read them. getCurrentRakeData picks the rake for a date and refreshes
 * its clonedStations. getCurrentStationFromStations and getAverageSpeed iterate that list, so
 * getCurrentRakeData must run before them. Stations.getDelayTime turns a scheduled and actual date
 * pair into a lateness flag and a localized text.
 */
package com.syvanex.indianrailways.models;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LiveTrainModel implements Serializable
{
    /**
     * Keyed by lower-cased route station code. It is null until readyRouteMap runs, and a later
     * route with the same code replaces an earlier one.
     */
    public Map<String, TrainRoute.Route> routeMap;
    /**
     * Keyed by lower-cased intermediate station code. Each value is a single-entry map from that
     * intermediate stop to the route row it belongs to, so one lookup yields both objects. For
     * duplicate codes only the last one seen is kept.
     */
    public Map<String, Map<TrainRoute.IntermediateRoutes, TrainRoute.Route>> pairMap;

    public String trainName;
    public String trainNo;
    public String trainType;
    public List<RakeData> rakes;
    public String runsOn;
    public String from;
    public String to;

    public Train train;
    public String message;

    /**
     * Builds both indexes from train.routes at most once. It returns early if routeMap already
     * exists or there is no train or route list; in the latter case the maps stay null and lookups
     * return null.
     */
    public void readyRouteMap()
    {
        if(routeMap != null || train == null || train.routes == null)
            return;

        routeMap = new HashMap<>();
        pairMap = new HashMap<>();
        for(TrainRoute.Route r : train.routes)
        {
            if(r.StationCode != null)
                routeMap.put(r.StationCode.toLowerCase(), r);
            if(r.IntermediateRoutes != null && r.IntermediateRoutes.size() > 0)
            {
                int i = 0;
                for(TrainRoute.IntermediateRoutes intermediateRoutes : r.IntermediateRoutes)
                {
                    // Numbers each intermediate stop by its index within its parent route,
                    // restarting at zero per route. Stops without a code are numbered but not
                    // indexed.
                    intermediateRoutes.positionInList = i++;
                    if(intermediateRoutes.StationCode != null)
                    {
                        Map<TrainRoute.IntermediateRoutes, TrainRoute.Route> tempHashMap = new HashMap<>();
                        tempHashMap.put(intermediateRoutes, r);
                        pairMap.put(intermediateRoutes.StationCode.toLowerCase(), tempHashMap);
                    }
                }
            }
        }
    }

    /**
     * code must be non-null because it is lower-cased first. Matching ignores case since keys were
     * lower-cased too. Returns null for unknown codes or before readyRouteMap has run.
     */
    public TrainRoute.Route getRouteObFromCode(String code)
    {
        code = code.toLowerCase();
        if(routeMap != null && routeMap.containsKey(code))
            return routeMap.get(code);
        return null;
    }

    /**
     * Same lookup as getRouteObFromCode, but over intermediate stops; the returned map holds one
     * entry.
     */
    public Map<TrainRoute.IntermediateRoutes, TrainRoute.Route> getIntermediateObFromCode(String code)
    {
        code = code.toLowerCase();
        if(pairMap != null && pairMap.containsKey(code))
            return pairMap.get(code);
        return null;
    }

    /**
     * One run of the train from a given start date. stations holds the received rows.
     * clonedStations is a copy rebuilt by getCurrentRakeData, so fields assigned on the copies
     * leave the stations entries unchanged.
     */
    public static class RakeData implements Serializable
    {
        public String curStn;
        public String curStnName = "";
        public String cncldFrmStn;
        public String cncldToStn;
        public List<Stations> stations;
        public List<Stations> clonedStations;
        public String totalJourney;
        public String totalLateMins;
        public boolean departed;
        public String startDate;
        public String lastUpdated;

        public Date StartDate;
        public Date LastUpdated;
        /**
         * Cached by getAverageSpeed; zero means it is not yet computed or could not be computed.
         */
        public int averageSpeed;
        public int scrollStationPosition;
        public boolean isRunningDataAvailable;

        public boolean currStnInsideIntermediate;


        /**
         * Finds the copied station whose code matches curStn, ignoring case. It reads
         * clonedStations, which getCurrentRakeData must have filled. Returns null when curStn is
         * empty or nothing matches.
         */
        public Stations getCurrentStationFromStations()
        {
            if(!TextUtils.isEmpty(curStn)) {
                for(Stations s : clonedStations)
                {
                    if(s.stnCode.equalsIgnoreCase(curStn))
                        return s;
                }
            }

            return null;
        }


        /**
         * Average scheduled speed in distance per hour, computed on first call and then cached in
         * averageSpeed.
         */
        public int getAverageSpeed()
        {
            try
            {
                if(averageSpeed != 0)
                    return averageSpeed;

                int time = 0;
                int distance = 0;
                int size = clonedStations.size();
                for(int i=0;i<size;i++)
                {
                    Stations s  = clonedStations.get(i);

                    try
                    {
                        // Each leg runs from the previous station's scheduled departure to this
                        // station's scheduled arrival. An exception in one leg is caught here, so
                        // the loop continues with the next station.
                        if(i != 0)
                        {
                            Stations before = clonedStations.get(i-1);
                            long sTime = s.SchArrTime.getTime();
                            long beforeTime = before.SchDepTime.getTime();

                            // Arrival past midnight falls on the next day
                            if(sTime < beforeTime)
                                sTime += 24 * 60 * 60 * 1000;

                            time += (int)TimeUnit.MILLISECONDS.toMinutes(sTime - beforeTime);
                            // Distances are cumulative from the source, so the differences
                            // telescope to the last station's distance. The first leg adds its
                            // full value, treating the source as zero. For example, distances 0,
                            // 120 and 300 add 120 then 180, for a total of 300.
                            distance += Integer.parseInt(s.distance) - (i == 1 ? 0 : Integer.parseInt(before.distance));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                if(distance != 0 && time != 0)
                {
                    // Hours come from integer division, so 300 km over 330 minutes gives 300 / 5 =
                    // 60. With under 60 minutes in total, time/60 is zero and the division throws;
                    // the outer catch absorbs it and the result stays 0.
                    averageSpeed = distance / (time/60);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return averageSpeed;

        }
    }


    /**
     * Uses the last rake whose StartDate is on the same day as currentDate, otherwise the first
     * rake, so rakes must be non-empty. Each call replaces that rake's clonedStations with fresh
     * clones of stations. A station whose clone fails is left out.
     */
    public RakeData getCurrentRakeData(Date currentDate)
    {
        RakeData r = null;
        for(RakeData r1 : rakes)
        {
            if(AppUtils.isSameDay(r1.StartDate, currentDate))
                r = r1;
        }

        if(r == null)
            r = rakes.get(0);

        r.clonedStations = new ArrayList<>();
        for(Stations stations : r.stations)
        {
            try {
                r.clonedStations.add(stations.clone());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return r;
    }

    /**
     * One start date per rake, in rake order; an entry is null if that rake's StartDate was never
     * set.
     */
    public List<Date> getDates()
    {
        List<Date> l = new ArrayList<>();
        for(RakeData r: rakes)
            l.add(r.StartDate);

        return l;
    }

    /**
     * One stop in a rake's run. The capitalized Date fields are what getDelayTime and
     * getAverageSpeed read; the lower-case strings are not used by them.
     */
    public static class Stations implements Serializable, Cloneable
    {
        public String stnCode;
        public String stationName = "";
        public String schDepTime;
        public String schArrTime;
        public String distance;
        public boolean dep, arr;
        public String actArr, actDep;
        public String delayArr, delayDep;
        public String schDayCnt;
        public String journeyDate;
        public String dayCnt;
        public String dayDiff;
        public String actArrDate, actDepDate;

        public TrainRoute.Route route;

        public boolean dvrtdStn;

        public boolean stoppingStn;
        public boolean travelled;
        public boolean currStnAnimation;
        public boolean isSource, isDestination, isIntermediate;
        public Date SchDepTime, SchArrTime, ActArr, ActDep, JourneyDate, ActArrDate, ActDepDate;

        public boolean currStnInsideIntermediate;
        /**
         * -1 means no position inside an intermediate route has been set.
         */
        public int currentStnPositionInIntermediateRoute = -1;
        public boolean curStnButInIntermediate;
        public int positionInList;
        public boolean expanded;
        public int viewHeight;

        public boolean updWaitngArr, updWaitngDep;

        public String pfNo;


        @Override
        protected Stations clone() throws CloneNotSupportedException {
            // Object.clone copies fields one by one, so the copy shares the same Date, route and
            // String objects with the original.
            return (Stations) super.clone();
        }

        /**
         * Returns whether the stop is late and a text such as "1 h 25 m delay", built with the
         * localized delay word. Returns null when the chosen scheduled or actual time is missing
         * or an exception occurs.
         */
        public Pair<Boolean, String> getDelayTime(DelayTime delayType)
        {
            boolean isLate = false;


            try {
                Date scheduled, actual;

                switch (delayType)
                {
                    // DELAY and the default case choose the same pair: departure times for the
                    // source station and arrival times for every other stop.
                    case DELAY:
                        if(isSource)
                        {
                            scheduled = SchDepTime;
                            actual = ActDep;
                        }
                        else
                        {
                            scheduled = SchArrTime;
                            actual = ActArr;
                        }
                        break;

                    case ARRIVAL_DELAY:
                        scheduled = SchArrTime;
                        actual = ActArr;
                        break;

                    case DEPARTURE_DELAY:
                        scheduled = SchDepTime;
                        actual = ActDep;
                        break;

                    default:
                        if (isSource) {
                            scheduled = SchDepTime;
                            actual = ActDep;
                        } else {
                            scheduled = SchArrTime;
                            actual = ActArr;
                        }
                        break;
                }

                if (scheduled != null && actual != null)
                {
                    long scheduledMillis = scheduled.getTime();
                    long actualMillis = actual.getTime();

                    StringBuilder delay = null;
                    if (actualMillis > scheduledMillis) // Late
                    {
                        // Whole minutes late are split into hours and leftover minutes, and zero
                        // parts are omitted. For example, 85 minutes becomes "1 h 25 m " followed
                        // by the delay word.
                        long min = TimeUnit.MILLISECONDS.toMinutes(actualMillis - scheduledMillis);
                        long hours = min / 60;
                        min = min % 60;

                        delay = new StringBuilder();

                        if (hours != 0)
                            delay.append(hours).append(" h ");
                        if (min != 0)
                            delay.append(min).append(" m ");

                        delay.append(MyApplication.context.getString(R.string.delay).toLowerCase());

                        isLate = true;
                    } else if (scheduledMillis > actualMillis) // Before
                    {
                        long min = TimeUnit.MILLISECONDS.toMinutes(scheduledMillis - actualMillis);
                        long hours = min / 60;

                        delay = new StringBuilder();
                        String s = MyApplication.context.getString(R.string.before).toLowerCase();
                        // More than two hours early is treated as a delay into the next day
                        if (hours > 2) {
                            // Re-measures as if the actual time were on the next day. Scheduled
                            // 23:30 with actual 00:10 on the same date is 23 h 20 m early, so it
                            // becomes 40 minutes late. Any gap of three hours or more takes this
                            // path.
                            min = TimeUnit.MILLISECONDS.toMinutes((actualMillis + (24 * 60 * 60 * 1000)) - scheduledMillis);
                            hours = min / 60;
                            s = MyApplication.context.getString(R.string.delay).toLowerCase();
                            isLate = true;
                        }
                        min = min % 60;

                        if (hours != 0)
                            delay.append(hours).append("h ");
                        if (min != 0)
                            delay.append(min).append("m ");
                        delay.append(s);
                    } else {
                        // An exact match gives the no-delay text with isLate false.
                        delay = new StringBuilder(MyApplication.context.getString(R.string.no_delay));
                        isLate = false;
                    }

                    return new Pair<>(isLate, delay.toString());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Falls back to the station code and stores it in stationName, so later calls return it
         * directly.
         */
        public String getStationName()
        {
            if(TextUtils.isEmpty(stationName) && stnCode != null)
                stationName = stnCode;
            return stationName;
        }

        /**
         * Gives "Name (CODE)" when both are present and the code alone when only the code is
         * present. Otherwise it returns stationName as is, which may be empty or null.
         */
        public String getStationNameWithCode()
        {
            if(!TextUtils.isEmpty(stationName) && !TextUtils.isEmpty(stnCode))
                return stationName + " (" + stnCode + ")";
            else if(TextUtils.isEmpty(stationName) && !TextUtils.isEmpty(stnCode))
                return stnCode;
            else
                return stationName;
        }
    }

    public enum DelayTime implements Serializable
    {
        DELAY,
        ARRIVAL_DELAY,
        DEPARTURE_DELAY
    }

}
