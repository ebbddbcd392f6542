/*
 * Stand-in for the railway data behind the app's backend: stations, trains with their routes,
 * seats left, PNR records and the day's events, read from railway.json beside this class, and
 * the work done on them (a train's times on a date, fares, availability, a waitlist's chance,
 * delays). Dates in the data are days from today, so the data stays current.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Rail {
    static class Station {
        String code, name;
        double lat, lon;
    }

    /** One stop of a route: times "HH:mm" (arr empty at the source, dep at the end), day 1 on. */
    static class Stop {
        String code, arr, dep, pf;
        int km, day;
    }

    static class Train {
        String number, name, type, rake, reversals, coaches;
        /** Seven flags, Monday first, for the days the train leaves its source. */
        String days;
        boolean pantry;
        /** Minutes late at the end of the run; the delay grows with the distance run. */
        int lateMins;
        List<String> classes;
        List<Stop> stops;
    }

    /** Fare rules of a class: rupees per km, reservation and superfast charges, GST if AC. */
    static class ClassFare {
        String name;
        double rate;
        int res, sf;
        boolean ac;
    }

    static class Pnr {
        String pnr, train, from, to, quota;
        @SerializedName("class")
        String cls;
        /** Journey on the first running day at least this many days from today. */
        int day;
        List<Passenger> passengers;
    }

    static class Passenger {
        String booking, current;
    }

    /** A cancellation (type EC whole, EPC part from..to), reschedule or diversion, by start day. */
    static class Event {
        String train, type, from, to;
        int day, minutes;
    }

    List<Station> stations;
    List<Train> trains;
    LinkedHashMap<String, ClassFare> classes;
    List<String> quota, fare_quota;
    /** Seats left by train, class and quota, indexed by days ahead (the last one holds on); below 1 is a waitlist. */
    Map<String, Map<String, Map<String, int[]>>> seats;
    List<Pnr> pnrs;
    List<Event> cancelled, rescheduled, diverted;
    List<JsonObject> quotes, jokes;
    JsonObject booking, seatmap, update, features;

    static final int REGRET_AFTER = 150;
    static final String[] DAY_NAMES = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    static Rail load() {
        return new Gson().fromJson(new InputStreamReader(Rail.class.getResourceAsStream("railway.json"),
                StandardCharsets.UTF_8), Rail.class);
    }

    Station station(String code) {
        for (Station s : stations)
            if (s.code.equalsIgnoreCase(code))
                return s;
        return null;
    }

    Train train(String number) {
        for (Train t : trains)
            if (t.number.equals(number == null ? null : number.trim()))
                return t;
        return null;
    }

    static int stopIndex(Train t, String code) {
        for (int i = 0; i < t.stops.size(); i++)
            if (t.stops.get(i).code.equalsIgnoreCase(code))
                return i;
        return -1;
    }

    String name(String code) {
        Station s = station(code);
        return s == null ? code : s.name;
    }

    /** The event of the list for the run of t started on start, or null. */
    Event event(List<Event> events, Train t, Date start) {
        for (Event e : events)
            if (e.train.equals(t.number) && daysFrom(start, addDays(today(), e.day)) == 0)
                return e;
        return null;
    }

    // ---- dates and times

    static Date midnight(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    static Date today() {
        return midnight(new Date());
    }

    static Date addDays(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    static Date addMinutes(Date d, int minutes) {
        return new Date(d.getTime() + minutes * 60000L);
    }

    static int daysFrom(Date from, Date to) {
        return (int) Math.round((midnight(to).getTime() - midnight(from).getTime()) / 86400000.0);
    }

    static String format(Date d, String pattern) {
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.UK).format(d);
    }

    /** Monday 0 .. Sunday 6. */
    static int weekday(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    static boolean runsOn(Train t, Date start) {
        return t.days.charAt(weekday(start)) == '1';
    }

    /** "Mon:1,Tue:0,..." for the days the train is at stop i (its day shifts the source's days). */
    static String runningDays(Train t, int i) {
        int shift = t.stops.get(i).day - 1;
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 7; k++)
            sb.append(k == 0 ? "" : ",").append(DAY_NAMES[k]).append(':').append(t.days.charAt(((k - shift) % 7 + 7) % 7));
        return sb.toString();
    }

    /** Minutes from the start day's midnight to the arrival (or departure) at stop i. */
    static int minutes(Train t, int i, boolean arrival) {
        Stop s = t.stops.get(i);
        String hm = arrival && !s.arr.isEmpty() || s.dep.isEmpty() ? s.arr : s.dep;
        return (s.day - 1) * 1440 + Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3));
    }

    static Date scheduled(Train t, int i, Date start, boolean arrival) {
        return addMinutes(start, minutes(t, i, arrival));
    }

    /** The start day of a run that is at stop i on the given day. */
    static Date startFor(Train t, int i, Date dayAtStop) {
        return addDays(midnight(dayAtStop), 1 - t.stops.get(i).day);
    }

    /** Minutes late at stop i: the train's lateness spread along the distance. */
    static int delay(Train t, int i) {
        return t.lateMins * t.stops.get(i).km / t.stops.get(t.stops.size() - 1).km;
    }

    static String delayText(int minutes) {
        return minutes <= 0 ? "On time" : (minutes >= 60 ? minutes / 60 + " h " : "") + minutes % 60 + " min late";
    }

    // ---- fares and seats

    /** Fare parts for one passenger over km, by class and quota (Tatkal adds 30%, seniors get 40% off). */
    LinkedHashMap<String, Integer> fare(Train t, String cls, String quota, int km) {
        ClassFare c = classes.get(cls);
        LinkedHashMap<String, Integer> parts = new LinkedHashMap<>();
        if (c == null)
            return parts;
        int base = (int) Math.round(c.rate * km);
        if ("SS".equalsIgnoreCase(quota))
            base -= base * 40 / 100;
        parts.put("Base Fare", base);
        parts.put("Reservation Charge", c.res);
        parts.put("Superfast Charge", c.sf);
        if ("TQ".equalsIgnoreCase(quota))
            parts.put("Tatkal Charge", base * 30 / 100);
        int sum = 0;
        for (int v : parts.values())
            sum += v;
        if (c.ac)
            parts.put("GST", (int) Math.round(sum * 0.05));
        int total = 0;
        for (int v : parts.values())
            total += v;
        parts.put("Total Fare", total);
        return parts;
    }

    int totalFare(Train t, String cls, String quota, int km) {
        Integer total = fare(t, cls, quota, km).get("Total Fare");
        return total == null ? 0 : total;
    }

    /** Seats left on a journey day, or null where the train, class or quota has no seats. */
    Integer seatsLeft(Train t, String cls, String quota, Date day) {
        Map<String, Map<String, int[]>> byClass = seats.get(t.number);
        Map<String, int[]> byQuota = byClass == null ? null : byClass.get(cls);
        int[] left = byQuota == null ? null : byQuota.get(quota);
        if (left == null)
            return null;
        return left[Math.max(0, Math.min(daysFrom(today(), day), left.length - 1))];
    }

    /** The availability text for seats left on a journey day. */
    static String status(Integer left, Date day) {
        if (daysFrom(today(), day) < 0)
            return "TRAIN DEPARTED";
        if (left == null)
            return "NOT AVAILABLE";
        if (left > 0)
            return String.format(Locale.UK, "AVAILABLE-%04d", left);
        return 1 - left > REGRET_AFTER ? "REGRET/WL" : "WL " + (1 - left);
    }

    /** Chance in percent that waitlist position pos confirms; an RL (remote) list clears slower. */
    static int chance(int pos, boolean remote) {
        return Math.max(5, 98 - (remote ? 4 : 2) * pos);
    }

    static String chanceColor(int chance) {
        return chance >= 70 ? "#3EA100" : chance >= 40 ? "#F5A623" : "#D60407";
    }
}
