/*
 * Static helpers for the network layer. These are a Gson builder whose Date reading accepts
 * timestamps with more than three fractional digits, fixed English date formatting, a scan of the
 * SMS inbox that collects upcoming journeys by PNR, and a way to move a Calendar to the start of
 * its day. The only shared state is the public dateFormatPattern. The deserializer reads it on
 * every Date, and the builder's date format copies it when createGsonBuilder runs.
 */
package com.syvanex.indianrailwayapi.network;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.CharMatcher;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.syvanex.indianrailwayapi.models.PnrMessages;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Public and not final, so reassigning it changes later parses. A builder already created
     * keeps the value it captured.
     */
    public static String dateFormatPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ";

    public static GsonBuilder createGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        // SimpleDateFormat reads every fractional digit as milliseconds, so only the first
        // three are kept when reading.
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Example: a fraction ".1234567" becomes ".123" before parsing. A fraction of
                // three or fewer digits has nothing for \d+ to match and passes unchanged.
                String value = json.getAsString().replaceFirst("(\\.\\d{3})\\d+", "$1");
                try {
                    return new SimpleDateFormat(dateFormatPattern, Locale.US).parse(value);
                } catch (ParseException e) {
                    // Wrapping the error as JsonParseException makes Gson's fromJson fail with the
                    // offending string as its message, instead of yielding a null Date.
                    throw new JsonParseException(value, e);
                }
            }
        });

        // The registered deserializer handles reading. Writing has no serializer here, so Gson
        // falls back to this date format.
        return builder.setDateFormat(dateFormatPattern);
    }

    /**
     * Each constant picks a pattern in formatDate. EEEE gives the full day name and EEE the short
     * one, both with the date. DD gives day and month only, and MM gives the numeric day, month
     * and year.
     */
    public enum DateFormatStyle {
        MM,
        EEEE,
        EEE,
        DD
    }

    /**
     * formatStyle must not be null, because a switch on a null enum throws NullPointerException. A
     * new SimpleDateFormat is built per call, so no formatter is shared between threads.
     */
    public static String formatDate(Date date, DateFormatStyle formatStyle) {
        SimpleDateFormat sdf;

        switch (formatStyle) {
            case EEEE:
                sdf = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.UK);
                break;
            case EEE:
                sdf = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.UK);
                break;
            case DD:
                sdf = new SimpleDateFormat("dd-MMM", Locale.UK);
                break;
            case MM:
                sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                break;
            // Reached only if a constant is added to DateFormatStyle without its own case.
            default:
                sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                break;
        }

        return sdf.format(date);

    }

    /**
     * Returns at most one entry per PNR, each with a future journey date. On any failure it
     * returns an empty list or the entries gathered so far, never null.
     */
    public static List<PnrMessages> readPnrMessages(Context context) {
        Set<String> pnrList = new HashSet<>();
        List<PnrMessages> pnrMessagesList = new ArrayList<>();
        try {
            // The lazy match stops at the first comma after "PNR", and case is ignored, so "pnr"
            // also matches.
            Pattern pnrPattern = Pattern.compile("PNR.*?,", Pattern.CASE_INSENSITIVE);
            Pattern datePattern = Pattern.compile("DOJ.*?,", Pattern.CASE_INSENSITIVE);
            Uri uri = Uri.parse("content://sms/inbox");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yy", Locale.UK);
            // SQL LIKE narrows rows to bodies containing pnr. The regexes below then extract the
            // fields.
            Cursor c = context.getContentResolver().query(uri, null, "body like \'%pnr%\'", null, null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    try {
                        String body = c.getString(c.getColumnIndexOrThrow("body"));
                        Matcher pnrMatcher = pnrPattern.matcher(body);
                        if (pnrMatcher.find()) {
                            String pnr = pnrMatcher.group();
                            // All digits in the match are kept together. For example, "PNR
                            // 1234567890 TRN 12345," yields fifteen digits and fails the ten-digit
                            // check below.
                            pnr = CharMatcher.DIGIT.retainFrom(pnr);
                            if (!TextUtils.isEmpty(pnr) && pnr.length() == 10 && !pnrList.contains(pnr)) {
                                Matcher dateMatcher = datePattern.matcher(body);
                                if (dateMatcher.find()) {
                                    String dateStr = dateMatcher.group();
                                    // Only the upper-case "DOJ:" prefix is stripped. A lower-case
                                    // or space-separated prefix stays in the string, parse throws,
                                    // and the inner catch skips that message.
                                    dateStr = dateStr.replace("DOJ:", "").replace(",", "");
                                    Date date = simpleDateFormat.parse(dateStr);
                                    // The parsed date is midnight at the start of the journey day.
                                    // A journey on the current day is therefore already earlier
                                    // than now and left out. Only later days pass.
                                    if (date != null && date.getTime() > Calendar.getInstance().getTime().getTime()) {
                                        PnrMessages pnrMessages = new PnrMessages();
                                        pnrMessages.DepartureDate = date;
                                        pnrMessages.PnrNumber = pnr;
                                        pnrMessagesList.add(pnrMessages);
                                        // A PNR is recorded only once a message for it is
                                        // accepted. An earlier message for the same PNR that
                                        // failed the date checks does not block a later one.
                                        pnrList.add(pnr);
                                    }
                                }
                            }
                        }
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                    c.moveToNext();
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pnrMessagesList;
    }

    /**
     * Sets the calendar in place to midnight of its current day in its own time zone. Year, month
     * and day are not changed.
     */
    public static void resetTimeOfDay(Calendar cal) {
        cal.set(cal.HOUR_OF_DAY, 0);
        cal.set(cal.MINUTE, 0);
        cal.set(cal.SECOND, 0);
        cal.set(cal.MILLISECOND, 0);
    }
}
