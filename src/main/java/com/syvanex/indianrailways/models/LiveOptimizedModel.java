/*
 * Models one stop of a live train timetable, and, on the object that holds it, the whole stop
 * list. Scheduled and expected times are turned into dated values and delay text. Only the time of
 * day of a scheduled time is used; the stop's Day string sets how many days after the journey date
 * the stop falls. Entries whose parentOptimizedModel is set count as expanded intermediates:
 * checkForIntermediateAdded removes them and collapses their parent, and refreshPosition renumbers
 * the rest. getDelayTime builds localized text through MyApplication.context, so that context must
 * be set first.
 */
package com.syvanex.indianrailways.models;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveOptimizedModel implements Serializable {
    public Date SchDeparture;
    public Date SchArrival;
    public Date ExpDeparture;
    public Date ExpArrival;
    public String Day;
    public String StationName;
    public String StationCode;
    public String halt;
    public String platform;
    public String distance;
    public String Latitude;
    public String Longitude;
    public String TrainNumber;
    public String TrainName;
    public String delay;
    /** The intermediate stop's timetable arrival as given ("HH:mm"), shown as is. */
    public String intermediateArrivalTime;
    /**
     * isSource makes setRouteJourneyDate keep the journey date as given, and it makes DELAY
     * compare departure times instead of arrival times.
     */
    public boolean isSource, isDestination, arr, dep;
    public Date JourneyDate;
    public Date LastUpdated;
    public boolean Wifi;

    /**
     * Index of this entry in liveOptimizedModels, kept current by refreshPosition.
     */
    public int positionInList;
    public boolean alarmEnabled;
    public Date routeJourneyDate;

    public enum DelayTime implements Serializable {
        DELAY, ARRIVAL_DELAY, DEPARTURE_DELAY
    }

    /**
     * Stores in routeJourneyDate the dated time this stop is reached. A source stop keeps
     * journeyDate unchanged. For any other stop, the calendar day of journeyDate takes the hour,
     * minute and second of ExpArrival if it is set; otherwise of SchArrival shifted by gpsDelay if
     * that is non-zero; otherwise of SchArrival itself. Then (Day - 1) whole days are added.
     * Example: SchArrival 14:20, gpsDelay 15 minutes and Day "2" give 14:35 on the day after
     * journeyDate. A null SchArrival or a non-numeric Day throws inside the try, so
     * routeJourneyDate stays as it was.
     */
    public void setRouteJourneyDate(Date journeyDate) {
        try {
            if (!isSource) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(journeyDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(SchArrival);
                Date date = null;
                if (ExpArrival != null) {
                    date = ExpArrival;
                    cal.setTime(date);
                } else if (gpsDelay != 0) {
                    date = new Date(SchArrival.getTime() + gpsDelay);
                    cal.setTime(date);
                }

                calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, cal.get(Calendar.SECOND));
                // Day counts from 1, so Day "1" adds nothing and Day "3" adds 48 hours; the 24L
                // keeps the product in long arithmetic.
                journeyDate = new Date(calendar.getTimeInMillis() + ((Integer.parseInt(Day) - 1) * 24L * 3600 * 1000));
            }
            routeJourneyDate = journeyDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LiveOptimizedModel currentStationInterParent;

    /**
     * Set on entries inserted under another stop; checkForIntermediateAdded removes every entry
     * that has this set.
     */
    public LiveOptimizedModel parentOptimizedModel;
    public List<LiveOptimizedModel> intermediateModels;
    public List<LiveOptimizedModel> liveOptimizedModels;
    public LiveOptimizedModel currentStation;
    public LiveOptimizedModel nextToCurrentStation;
    public boolean isExpanded;
    public boolean firstIntermediate, lastIntermediate;
    public boolean intermediateAnimation, currentStationAnimation;

    /**
     * Milliseconds that setRouteJourneyDate adds to SchArrival when ExpArrival is null; zero means
     * no offset.
     */
    public long gpsDelay;

    /**
     * Removes every entry that has a parentOptimizedModel and marks that parent as not expanded.
     * It also clears routeJourneyDate on all entries, so each must be dated again. The loop walks
     * from the end, so a removal never shifts an index not yet visited. It ends with
     * refreshPosition, so the positions of the remaining entries run from 0 to n-1.
     */
    public void checkForIntermediateAdded() {
        if (liveOptimizedModels != null) {
            for (int i = liveOptimizedModels.size() - 1; i >= 0; i--) {
                LiveOptimizedModel model = liveOptimizedModels.get(i);
                model.routeJourneyDate = null;

                if (model.parentOptimizedModel != null) {
                    model = liveOptimizedModels.remove(i);
                    model.parentOptimizedModel.isExpanded = false;
                }
            }
            refreshPosition();
        }

    }

    /**
     * Numbers the entries 0, 1, 2 and so on in list order; a null list is left alone.
     */
    public void refreshPosition() {
        if (liveOptimizedModels != null) {
            int i = 0;
            for (LiveOptimizedModel obj : liveOptimizedModels) {
                obj.positionInList = i++;
            }
        }
    }

    /**
     * A name "Name" with code "CODE" gives "Name (CODE)". An empty name with a code gives just the
     * code. Otherwise the name is returned, which may itself be null or empty.
     */
    public String getStationNameWithCode() {
        if (!TextUtils.isEmpty(StationName) && !TextUtils.isEmpty(StationCode)) {
            return StationName + " (" + StationCode + ")";
        } else if (TextUtils.isEmpty(StationName) && !TextUtils.isEmpty(StationCode)) {
            return StationCode;
        }
        return StationName;
    }

    /**
     * Uses the same day arithmetic as setRouteJourneyDate but always takes SchArrival, with no
     * expected time or GPS offset. Returns null when SchArrival is null; a non-numeric Day throws
     * NumberFormatException to the caller.
     */
    public Date getCurrentSchArr(Date journeyDate) {
        if (SchArrival != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(journeyDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(SchArrival);

            calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, cal.get(Calendar.SECOND));

            long time = calendar.getTimeInMillis() + ((Integer.parseInt(Day) - 1) * 24L * 3600 * 1000);
            return new Date(time);
        }
        return null;
    }

    /**
     * Departure counterpart of getCurrentSchArr, built from SchDeparture; it returns null when
     * SchDeparture is null.
     */
    public Date getCurrentSchDep(Date journeyDate) {
        if (SchDeparture != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(journeyDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(SchDeparture);

            calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, cal.get(Calendar.SECOND));

            long time = calendar.getTimeInMillis() + ((Integer.parseInt(Day) - 1) * 24L * 3600 * 1000);
            return new Date(time);
        }
        return null;
    }

    /**
     * Compares this stop's own expected and scheduled fields.
     */
    public Pair<Boolean, String> getDelayTime(DelayTime delayType, LiveTrainOptimized.Mode mode) {
        return getDelayTime(delayType, ExpArrival, ExpDeparture, SchArrival, SchDeparture, mode);
    }

    /**
     * Returns a pair of a delay flag and display text. It returns null when the chosen expected or
     * scheduled date is null or anything throws. DELAY and the default branch compare departures
     * for a source stop and arrivals for any other stop; the other two types pick their pair
     * directly. Only whole minutes count, so leftover seconds are dropped.
     */
    public Pair<Boolean, String> getDelayTime(DelayTime delayType, Date expArr, Date expDep, Date schArr, Date schDep, LiveTrainOptimized.Mode mode) {
        Date expDate = null;
        Date schDate = null;
        try {
            switch (delayType) {
                case DELAY:
                    if (isSource) {
                        expDate = expDep;
                        schDate = schDep;
                    } else {
                        expDate = expArr;
                        schDate = schArr;
                    }
                    break;
                case ARRIVAL_DELAY:
                    expDate = expArr;
                    schDate = schArr;

                    break;
                case DEPARTURE_DELAY:
                    expDate = expDep;
                    schDate = schDep;
                    break;
                default:
                    if (isSource) {
                        expDate = expDep;
                        schDate = schDep;
                    } else {
                        expDate = expArr;
                        schDate = schArr;
                    }
                    break;
            }

            // A missing time on either side gives null, not a "no delay" pair.
            if (schDate == null || expDate == null)
                return null;

            // get value in millis
            long schTime = schDate.getTime();
            long expTime = expDate.getTime();

            String text;
            boolean isDelay = false;
            // Late case: 95 minutes gives "1 h 35 m " followed by the lowercase delay string, with
            // the flag true. A gap under one minute leaves the text empty, so it falls back to the
            // no-delay string and the flag is reset to false.
            if (expTime > schTime) {
                isDelay = true;
                long difference = expTime - schTime;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
                long hours = minutes / 60;
                minutes = minutes % 60;


                text = "";
                if (hours != 0)
                    text += hours + " h ";
                if (minutes != 0)
                    text += minutes + " m ";

                if (!TextUtils.isEmpty(text))
                    text += MyApplication.context.getString(R.string.delay).toLowerCase();
                else {
                    text = MyApplication.context.getString(R.string.no_delay);
                    isDelay = false;
                }
            } else if (schTime > expTime) {

                // Early case. In INTERNET mode, a gap of three whole hours or more (hours > 2) is
                // read as the expected time falling on the next day. Scheduled 23:50 and expected
                // 00:20 on the same date are 23 h 30 m apart, so 24 hours is added to the expected
                // time. The result is "30m " plus the delay word, with the flag true. Otherwise
                // the text ends with the lowercase "before" string and the flag stays false.
                long difference = schTime - expTime;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
                long hours = minutes / 60;

                String textStatus = MyApplication.context.getString(R.string.before).toLowerCase();
                if (hours > 2 && mode == LiveTrainOptimized.Mode.INTERNET) {
                    long delayForBefore = expTime + 86400000 - schTime;
                    minutes = TimeUnit.MILLISECONDS.toMinutes(delayForBefore);
                    hours = minutes / 60;
                    textStatus = MyApplication.context.getString(R.string.delay).toLowerCase();
                    isDelay = true;
                }

                // Minutes are cut to the remainder only after the hours are settled, because the
                // next-day branch recomputes both.
                minutes = minutes % 60;


                // This branch writes "h " and "m " without the space the late branch puts before
                // the unit. If both counts are zero, the text is only the status word.
                text = "";
                if (hours != 0)
                    text += hours + "h ";
                if (minutes != 0)
                    text += minutes + "m ";

                text += textStatus;

            } else {
                // Equal times mean on time, with the flag false.
                text = MyApplication.context.getString(R.string.no_delay);
            }
            return new Pair<Boolean, String>(isDelay, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
