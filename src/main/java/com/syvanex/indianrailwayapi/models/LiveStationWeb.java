/*
 * Holds one train's stop at a station as raw strings: scheduled and actual arrival, departure and
 * halt, delays, platform and running days. getTrainName formats the display label.
 */
package com.syvanex.indianrailwayapi.models;

import android.text.TextUtils;

import java.io.Serializable;

public class LiveStationWeb implements Serializable {
    public String trainNo;
    public String trainName;
    public String trainType;
    public String startDate;
    public String trainSrc;
    public String trainDstn;
    public String runsOn;
    public String schArr;
    public String actArr;
    public String delayArr;
    public String schDep;
    public String actDep;
    public String delayDep;
    public String pfNo;
    public String schHalt;
    public String actHalt;

    /**
     * Combines number, end stations and name into two lines only when all four are non-empty, and
     * otherwise falls back to trainName alone.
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

}
