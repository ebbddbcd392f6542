/*
 * Extends Train with text fields for cancellation, diversion, rescheduling and delay (several
 * paired with a colour string), plus candidate dates, a selected date and a nested list of further
 * entries.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CancelledTrainModel extends Train implements Serializable {
	public String ReschDate;
	public String StartDate;
	public String StartTime;
	public String DivertedTo;
	public String DivertedFrom;
	public String CancelFrom;
	public String CancelFromColor;
	public String CancelTo;
	public String CancelToColor;
	public String DivertedReshError;
	public String Delay;
	public String DelayColor;
	public String Heading;
	public String ReschDateColor;
	/**
	 * Starts as "EC" until something sets it otherwise.
	 */
	public String CancelType = "EC";
	public List<Date> dates;
	public Date selectedDate;
	public List<CancelledTrainModel> cancelledTrainModels;
}
