/*
 * Models one train from a search or schedule result. Its helpers read the seven-entry RunningDays
 * string to pick travel dates, apply MetaData quota and class names, look up fares and build
 * running-day HTML. Several derived values (runningDaysHtmlString, trainClassAndFareMap,
 * getSeatAvailaiblities) are built on first use and then kept. For seat availability,
 * initiateSeatAvailability makes one GetSeatAvailaiblity per bookable class, each with its own
 * Gson copy of this train. That copy is filled with defaults, pointed at its class through
 * containSleeper, sent to the API helper on a background task, and the cached reply is handed to a
 * GetAvailabilityInterface.
 */
package com.syvanex.indianrailways.models;

import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvanex.indianrailwayapi.models.BookingConfig;
import com.syvanex.indianrailwayapi.network.AppUtils;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.utils.TaskRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * fareDatas, read by getClassFare, is not declared here and comes from the superclass chain.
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
    public Map<String, TrainClassAndFare> trainClassAndFareMap;
    public String Quota;
    public String QuotaCode;
    public MetaData metaData;
    public String trainClassClicked;

    public String heading;
    public String runningDaysHtmlString;
    public String ViaStation;
    public List<Train> trains;
    public Map<String, Train> trainMap;
    public BookingMetaData bookingMetaData;

    public String DepartureTime;
    public String ArrivalTime;

    public String StationFromCode;
    public String StationToCode;

    public boolean checkAvailability;
    public boolean executedErailAvailability;

    /**
     * An index into trainClassAndFares, not a count. fillDefaults sets it to the last "SL" entry,
     * and each availability fetch resets it on its own copy to the requested class. It defaults to
     * 0, the first entry.
     */
    public int containSleeper;
    public boolean IsPassengerTrain;

    /**
     * Marked transient, so Java serialization and Gson's default settings skip it.
     * initiateSeatAvailability serializes this whole object to JSON, and the per-class copies do
     * not carry this list.
     */
    public transient List<GetSeatAvailaiblity> getSeatAvailaiblities;

    /**
     * RunningDays holds seven "Name:flag" entries, Monday first, with flag "1" on running days.
     * Counting from date itself, this returns the (daysLimit + 2)th running day. For example,
     * daysLimit 0 skips the first running day and returns the second. With no flag "1" it returns
     * null.
     */
    public Date addDaysToTravelDate(int daysLimit, Date date) {
        if (date == null || RunningDays == null)
            return null;
        String[] days = RunningDays.split(",");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // setFirstDayOfWeek does not change DAY_OF_WEEK numbering; the Monday-first shift into
        // RunningDays is done by hand below.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        int counter = 0;
        int scanned = 0;

        while (true) {
            int pos = calendar.get(Calendar.DAY_OF_WEEK);
            // Maps Calendar's Sunday=1..Saturday=7 onto Monday-first indices: Monday 2 becomes 0,
            // Saturday 7 becomes 5, Sunday becomes 6. RunningDays must hold 7 "Name:flag" entries
            // or these lookups throw.
            pos = pos == Calendar.SUNDAY ? 6 : pos - 2;
            String day = days[pos];
            day = day.split(":")[1];
            if (day.equals("1")) {
                // Example: daysLimit 0, date a Monday, train running Monday and Wednesday. Monday
                // bumps counter to 1, Tuesday is skipped, and Wednesday has counter 1 > 0, so it
                // is returned.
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
     * Returns true when date is null or the check throws. Otherwise it is true only when the day
     * of date is not after tomorrow, with both calendars first passed through
     * AppUtils.resetTimeOfDay.
     */
    public boolean checkForTatkal() {
        try {
            if (date != null) {
                Calendar startCal = Calendar.getInstance();
                AppUtils.resetTimeOfDay(startCal);
                startCal.add(Calendar.DATE, 1);
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(date);
                AppUtils.resetTimeOfDay(endCal);
                return !endCal.after(startCal);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return true;
    }

    /**
     * Walks at most seven days from date. Returns (true, date) if date itself is a running day, or
     * (false, first later running day) otherwise. Returns null when date or RunningDays is null or
     * no flag is "1". The returned Date keeps date's time of day.
     */
    public Pair<Boolean, Date> checkIfTrainRunOnSelectedDate() {
        if (date == null || RunningDays == null)
            return null;
        String[] days = RunningDays.split(",");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        for (int i = 0; i < 7; i++) {
            int pos = calendar.get(Calendar.DAY_OF_WEEK);
            pos = pos == Calendar.SUNDAY ? 6 : pos - 2;
            String day = days[pos];
            day = day.split(":")[1];
            if (day.equals("1")) {
                return new Pair<>(i == 0, calendar.getTime());
            }
            calendar.add(Calendar.DATE, 1);
        }
        return null;
    }

    /**
     * Object.clone copy: lists, maps and nested objects stay shared with the original.
     */
    @Override
    public Train clone() throws CloneNotSupportedException {
        return (Train) super.clone();
    }

    /**
     * Needs metaData.quota to have at least one "Name-Code" entry, which becomes Quota and
     * QuotaCode, and each metaData.classes entry in the same form. Example: classes ["Name1-SL",
     * "Name2-3A"] give orderMap {SL:0, 3A:1}, so an SL fare entry gets TrainClassNames "Name1".
     * Fare entries whose code is not in classes keep their old name.
     */
    public void fillDefaults(MetaData metaData) {
        this.metaData = metaData;
        if (metaData != null) {
            String s = metaData.quota.get(0);
            String[] split = s.split("-");
            Quota = split[0];
            QuotaCode = split[1];

            if (trainClassAndFares != null) {
                Map<String, Integer> orderMap = new HashMap<>();
                List<String> trainClassCode = new ArrayList<>();
                List<String> trainClassNames = new ArrayList<>();

                for (String trainClass : metaData.classes) {
                    String[] trainClassArray = trainClass.split("-");
                    trainClassNames.add(trainClassArray[0]);
                    trainClassCode.add(trainClassArray[1]);
                }

                for (int i = 0; i < trainClassCode.size(); i++) {
                    orderMap.put(trainClassCode.get(i), i);
                }

                int position = 0;
                for (TrainClassAndFare classAndFare : trainClassAndFares) {
                    // If several entries are SL the last one wins; with none, containSleeper keeps
                    // its earlier value.
                    if (classAndFare.TrainClass.equalsIgnoreCase("SL")) {
                        containSleeper = position;
                    }

                    if (orderMap.containsKey(classAndFare.TrainClass)) {
                        classAndFare.TrainClassNames = trainClassNames.get(orderMap.get(classAndFare.TrainClass));
                    }
                    position++;
                }
            }
        }
    }

    public String getArrivalTime() {
        if (!TextUtils.isEmpty(ArrivalTimeShow))
            return ArrivalTimeShow;
        return ArrivalTime;
    }

    //get class fare
    public String getClassFare(String trainClass) {
        // With more than one fareDatas entry, the first entry's FareValue is a ";"-separated
        // header row and the last entry's FareValue is the row read. Example: header "SL;3A;2A"
        // and trainClass "3a" match at k 1, so the second field of the last row is returned. Any
        // exception here, such as k running past the end of that row, drops to the fallback below.
        if (trainClassAndFares != null) {
            try {
                if (fareDatas != null && fareDatas.size() > 1) {
                    String s = fareDatas.get(0).FareValue;
                    String[] allTrains = s.split(";");

                    int k = 0;
                    for (String curTVal : allTrains) {
                        if (curTVal.toLowerCase().contains(trainClass.toLowerCase()))
                            break;
                        k++;
                    }

                    return fareDatas.get(fareDatas.size() - 1).FareValue.split(";")[k];
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            // Fallback only for quota GN: returns the Fare of the entry at containSleeper,
            // whatever trainClass was asked for.
            if (!TextUtils.isEmpty(QuotaCode) && QuotaCode.equalsIgnoreCase("GN"))
                return trainClassAndFares.get(containSleeper).Fare;
        }
        return null;
    }

    public String getDepartureTime() {
        if (!TextUtils.isEmpty(DepartureTimeShow))
            return DepartureTimeShow;
        return DepartureTime;
    }

    /**
     * The result is cached in runningDaysHtmlString on first success, so later calls return it
     * even with different arguments. Returns null when RunningDays is null, and "" when building
     * throws, which leaves the cache empty. Example: "Mon:1,Tue:0" with newLines and no colours
     * gives "<font color='#01733F'>M</font>&nbsp;<font color='#59C7C7C7'>T</font>".
     */
    public String getRunningHtmlString(boolean newLines, String colorOn, String colorOff) {
        try {
            if (runningDaysHtmlString == null) {
                if (RunningDays != null) {
                    //prepare for running days
                    StringBuilder stringBuilder = new StringBuilder();
                    String[] days = RunningDays.split(",");
                    boolean checkColor = !TextUtils.isEmpty(colorOn);
                    boolean checkColor2 = !TextUtils.isEmpty(colorOff);
                    for (String day : days) {
                        String[] daySplit = day.split(":");
                        String dayString = daySplit[0];
                        if (newLines && dayString.length() > 1)
                            dayString = dayString.substring(0, 1);

                        // Only "0" is drawn as off; any other flag is drawn as running, while the
                        // date helpers above need exactly "1".
                        if (daySplit[1].equals("0")) {
                            stringBuilder.append("<font color='").append(checkColor2 ? colorOff : "#59C7C7C7").append("'>");
                            stringBuilder.append(dayString);
                        } else {
                            stringBuilder.append("<font color='").append(checkColor ? colorOn : "#01733F").append("'>");
                            stringBuilder.append(dayString);
                        }
                        stringBuilder.append("</font>");

                        stringBuilder.append("&nbsp;");
                    }

                    // Drops the trailing "&nbsp;", which is 6 characters long.
                    if (stringBuilder.length() > 1)
                        stringBuilder.setLength(stringBuilder.length() - 6);
                    runningDaysHtmlString = stringBuilder.toString();
                }
            }
            return runningDaysHtmlString;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

    /**
     * Built once. A class code appearing twice keeps its last entry, and later changes to
     * trainClassAndFares are not reflected.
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

    /**
     * Returns nothing: copies TrainNo into TrainNumber only when TrainNumber is empty and TrainNo
     * is not.
     */
    public void getTrainNumber() {
        if (TextUtils.isEmpty(TrainNumber) && !TextUtils.isEmpty(TrainNo)) {
            TrainNumber = TrainNo;
        }
    }

    /**
     * Starts from the current moment, not from date, and steps back one day at a time over at most
     * seven days. It collects running days newest first until limit is met, and a limit below 1
     * counts as 1. Example: runs Monday and Thursday, today Friday, limit 2: Friday is skipped,
     * then Thursday and Monday are added.
     */
    public List<Date> getTrainRunningDates(int limit) {
        List<Date> dateList = new ArrayList<>();
        if (RunningDays == null)
            return dateList;
        if (limit < 1)
            limit = 1;
        String[] days = RunningDays.split(",");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int itemCounter = 0;

        for (int i = 0; i < 7; i++) {
            if (itemCounter >= limit)
                break;
            int pos = calendar.get(Calendar.DAY_OF_WEEK);
            pos = pos == Calendar.SUNDAY ? 6 : pos - 2;
            String day = days[pos];
            day = day.split(":")[1];
            if (day.equals("1")) {
                dateList.add(calendar.getTime());
                itemCounter++;
            }
            calendar.add(Calendar.DATE, -1);
        }

        return dateList;
    }

    /**
     * Runs once; later calls keep the existing list. The JSON is made once and each
     * GetSeatAvailaiblity parses its own copy, so per-class changes such as containSleeper stay
     * off this object. Classes that are empty or GEN are skipped, and an entry whose setup throws
     * is left out.
     */
    public void initiateSeatAvailability(Train train) {
        if (getSeatAvailaiblities == null && trainClassAndFares != null) {
            getSeatAvailaiblities = new ArrayList<>();
            String json = new Gson().toJson(this);
            for (TrainClassAndFare trainClassAndFare : trainClassAndFares) {
                if (!TextUtils.isEmpty(trainClassAndFare.TrainClass) && !trainClassAndFare.TrainClass.equalsIgnoreCase("GEN")) {
                    try {
                        getSeatAvailaiblities.add(new GetSeatAvailaiblity(trainClassAndFare.TrainClass, json, train));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static class TrainClassAndFare implements Serializable {
        public String TrainClass;
        public String TrainClassWithName;
        public String Fare;
        public String TrainClassNames;
        public String Availability;
        public Date modified;

        /**
         * Computed once. The result is the code alone, or "CODE - " plus the map's name run
         * through AppUtils.toTitleCase when stringMap has the code. A null stringMap throws after
         * the assignment, so the code alone is kept.
         */
        public String getTrainClassWithName(Map<String, String> stringMap) {
            try {
                if (TextUtils.isEmpty(TrainClassWithName) && !TextUtils.isEmpty(TrainClass)) {
                    TrainClassWithName = TrainClass;
                    if (stringMap.containsKey(TrainClass)) {
                        TrainClassWithName += " - " + com.syvanex.indianrailways.utils.AppUtils.toTitleCase(stringMap.get(TrainClass));
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            return TrainClassWithName;

        }
    }


    public static class GetSeatAvailaiblity implements Serializable {
        public String trainClass;
        public Train train;
        Train trainLocal;
        boolean isDefaultsFilled;
        public boolean isStarted;
        GetAvailabilityInterface getAvailabilityInterface;
        /**
         * Last reply from fetchTrainInfo, reused until a new train or forceFetch clears it.
         */
        Pair<String, String> responseGlobal;
        public List<Date> dateTracker = new ArrayList<>();
        public Set<String> savedToServer = new HashSet<>();
        public String message;
        public boolean broadCastData;
        Train refresh;

        /**
         * refresh and trainLocal start as the same object, so changes made to trainLocal before
         * any swap also show in refresh.
         */
        public GetSeatAvailaiblity(String trainClass, String json, Train train) {
            this.trainClass = trainClass;
            trainLocal = new Gson().fromJson(json, Train.class);
            this.train = train;
            refresh = trainLocal;
        }

        /**
         * Runs once per instance. The date is set to now, replaced by train.date if set, then
         * moved to the first running day on or after it. The flag is not reset when
         * getAvailability swaps in another train, so that train is sent as given.
         */
        private void fillMyDefaults() {
            if (!isDefaultsFilled) {
                isDefaultsFilled = true;
                trainLocal.fillDefaults(train.metaData);
                //check for date
                if (trainLocal.date == null)
                    trainLocal.date = new Date();
                if (train.date != null)
                    trainLocal.date = train.date;
                Pair<Boolean, Date> p = trainLocal.checkIfTrainRunOnSelectedDate();
                if (p != null)
                    trainLocal.date = p.second;
            }
        }

        /**
         * True only when a cached reply has a non-null first and a null second value.
         */
        public boolean shouldRefresh() {
            if (responseGlobal != null && responseGlobal.second == null && responseGlobal.first != null)
                return true;
            return false;
        }

        /**
         * The listener is replaced on every call, even while a fetch runs, so the latest caller
         * gets the result. newTrain and forceFetch both clear the cache; forceFetch is applied
         * second and so wins. A cached reply is delivered at once, but with a null listener a new
         * fetch starts instead.
         */
        public void getAvailability(Train newTrain, final GetAvailabilityInterface getAvailabilityInterface, boolean forceFetch) {
            this.getAvailabilityInterface = getAvailabilityInterface;
            if (isStarted)
                return;

            if (newTrain != null) {
                responseGlobal = null;
                trainLocal = newTrain;
            }

            if (forceFetch) {
                responseGlobal = null;
                trainLocal = refresh;
            }

            if (responseGlobal != null && this.getAvailabilityInterface != null) {
                this.getAvailabilityInterface.getAvailabilityData(responseGlobal);
                return;
            }

            TaskRunner.execute(new AsyncTask<Void, Void, Pair<String, String>>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // isStarted is raised here and lowered in onPostExecute, so calls in between
                    // only swap the listener.
                    isStarted = true;
                    fillMyDefaults();
                }

                @Override
                protected Pair<String, String> doInBackground(Void... voids) {
                    try {
                        // point containSleeper at the requested class
                        if (trainLocal.trainClassAndFares != null) {
                            int pos = 0;
                            for (TrainClassAndFare trainClassAndFare : trainLocal.trainClassAndFares) {
                                if (trainClassAndFare.TrainClass.equalsIgnoreCase(trainClass)) {
                                    trainLocal.containSleeper = pos;
                                    break;
                                }
                                pos++;
                            }
                        }

                        return MyApplication.getApiManager(MyApplication.context).getApiHelper()
                                .fetchTrainInfo(new Gson().toJson(trainLocal));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Pair<String, String> response) {
                    super.onPostExecute(response);
                    try {
                        isStarted = false;
                        responseGlobal = response;
                        // A failed fetch returns null, which is cached and not delivered, so the
                        // listener gets no call.
                        if (responseGlobal != null && GetSeatAvailaiblity.this.getAvailabilityInterface != null) {
                            GetSeatAvailaiblity.this.getAvailabilityInterface.getAvailabilityData(responseGlobal);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Void[0]);

        }
    }

    public interface GetAvailabilityInterface {
        void getAvailabilityData(Pair<String, String> response);
    }


    /**
     * The booking site's rules and form for this train, from the booking-metadata call: the limits
     * of BookingConfig, the ids of the site's fields, and the options of each choice.
     */
    public static class BookingMetaData extends BookingConfig implements Serializable {
        public String boardingStationId;
        public String cityId;
        public String autoUpgradeId;
        public String confirmBerthId;
        public String freeTravelInsurance;
        public Spinner prefCoachOpt;
        public List<Spinner> bookingCond;
        public List<Spinner> genderSpinner;
        public List<Spinner> concessSpinner;
        public List<Spinner> berthSpinner;
        public List<Spinner> nationalitySpinner;
        public List<Spinner> mealSpinner;
        public List<Spinner> childGenderSpinner;
        public List<Spinner> childAgeSpinner;
    }

}
