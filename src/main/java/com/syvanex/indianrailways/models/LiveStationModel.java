/*
 * Extends Train with one station's scheduled, expected and delay texts, their colour names,
 * platform, messages and a nested list of further entries.
 */
package com.syvanex.indianrailways.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class LiveStationModel extends Train implements Serializable {
	public String StationName;
	public String ScheduleDep;
	public String ExpectedDep;
	public String ScheduleArr;
	public String ExpectedArr;
	public String DelayArr;
	public String DelayDep;
	public String ExpPF;
	public String ExpectedDepColor;
	public String ExpectedArrColor;
	public String DelayDepColor;
	public String DelayArrColor;
	public String message;
	public String TitleMessage;
	public String nextHours;

	public List<LiveStationModel> liveStationModels;

	/**
	 * Rewrites each of the four colour fields that is not null or empty into an ARGB hex string:
	 * "red" in any letter case becomes #FFD60407, and any other value becomes #FF3EA100. Call it
	 * once per loaded model. A second pass sees hex strings, never "red", so it maps every set
	 * colour to the second value.
	 */
	public void setColor() {
		if (!TextUtils.isEmpty(ExpectedArrColor)) {
			if (ExpectedArrColor.equalsIgnoreCase("red"))
				ExpectedArrColor = "#FFD60407";
			else
				ExpectedArrColor = "#FF3EA100";
		}
		if (!TextUtils.isEmpty(ExpectedDepColor)) {
			if (ExpectedDepColor.equalsIgnoreCase("red"))
				ExpectedDepColor = "#FFD60407";
			else
				ExpectedDepColor = "#FF3EA100";
		}
		if (!TextUtils.isEmpty(DelayArrColor)) {
			if (DelayArrColor.equalsIgnoreCase("red"))
				DelayArrColor = "#FFD60407";
			else
				DelayArrColor = "#FF3EA100";
		}
		if (!TextUtils.isEmpty(DelayDepColor)) {
			if (DelayDepColor.equalsIgnoreCase("red"))
				DelayDepColor = "#FFD60407";
			else
				DelayDepColor = "#FF3EA100";
		}

	}
}
