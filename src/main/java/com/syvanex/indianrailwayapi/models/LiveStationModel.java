/*
 * Extends Train with one station's scheduled, expected and delay times for arrival and departure,
 * plus platform, station name and a nested list. The expected and delay values each carry a colour
 * string. setColor rewrites those four colour strings from words into ARGB hex strings.
 */
package com.syvanex.indianrailwayapi.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class LiveStationModel extends Train implements Serializable {

    public String TitleMessage;
    public String ScheduleArr;
    public String ScheduleDep;
    public String ExpectedArr;
    public String DelayArr;
    public String ExpectedArrColor;
    public String DelayArrColor;
    public String ExpectedDep;
    public String DelayDep;
    public String ExpectedDepColor;
    public String DelayDepColor;
    public String ExpPF;
    public String StationName;
    public List<LiveStationModel> liveStationModels;
    public String nextHours;

    /**
     * Null or empty fields are left alone. "red" in any letter case becomes #FFD60407, and every
     * other word becomes #FF3EA100. A second call sees hex text, not "red", and turns every
     * non-empty field into #FF3EA100. So call it once per freshly received value.
     */
    public void setColor() {
        if (!TextUtils.isEmpty(ExpectedArrColor)) {
            if (ExpectedArrColor.equalsIgnoreCase("red")) {
                ExpectedArrColor = "#FFD60407";
            } else {
                ExpectedArrColor = "#FF3EA100";
            }
        }
        if (!TextUtils.isEmpty(ExpectedDepColor)) {
            if (ExpectedDepColor.equalsIgnoreCase("red")) {
                ExpectedDepColor = "#FFD60407";
            } else {
                ExpectedDepColor = "#FF3EA100";
            }
        }
        if (!TextUtils.isEmpty(DelayArrColor)) {
            if (DelayArrColor.equalsIgnoreCase("red")) {
                DelayArrColor = "#FFD60407";
            } else {
                DelayArrColor = "#FF3EA100";
            }
        }
        if (!TextUtils.isEmpty(DelayDepColor)) {
            if (DelayDepColor.equalsIgnoreCase("red")) {
                DelayDepColor = "#FFD60407";
            } else {
                DelayDepColor = "#FF3EA100";
            }
        }
    }
}
