/*
 * Holds a train entry as raw strings, plus a Date field StartDate that parseDate derives from the
 * string startDate. The two names differ only in letter case, and parseDate must run after
 * startDate is set and before StartDate is read. getTrainName builds a two-line display label.
 */
package com.syvanex.indianrailwayapi.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CanModelWeb implements Serializable {
    public String trainNo;
    public String trainName;
    public String trainType;
    public String startDate;
    public String trainSrc;
    public String trainDstn;
    public String fromStn;
    public String toStn;
    public Date StartDate;

    /**
     * Returns "trainNo [trainSrc-trainDstn]", a newline, then trainName, but only when all four
     * are non-empty. Otherwise it returns plain trainName, which may itself be null.
     */
    public String getTrainName() {
        try {
            if (!TextUtils.isEmpty(trainNo) && !TextUtils.isEmpty(trainSrc) && !TextUtils.isEmpty(trainDstn) && !TextUtils.isEmpty(trainName)) {
                return (trainNo + " [" + trainSrc + "-" + trainDstn + "]" + "\n" + trainName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trainName;
    }

    public void parseDate() {
        try {
            if (!TextUtils.isEmpty(startDate)) {
                final String[] x = startDate.split("\\s+");
                final SimpleDateFormat sdf;
                // A one-character first token picks the single-digit day pattern. Locale.UK keeps
                // month abbreviations in English whatever the device locale.
                if (x[0].length() == 1) {
                    sdf = new SimpleDateFormat("d MMM yyyy", Locale.UK);
                } else {
                    sdf = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
                }
                StartDate = sdf.parse(startDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
