/*
 * Extends the fare model with per-date availability rows, each holding the date as text and as a
 * Date, two class strings, an integer chance and a colour string.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Availability extends Fare implements Serializable {
	public List<AvailabilityData> availabilityDatas;
	public Date tempNextDate;

	public static class AvailabilityData implements Serializable {
		public String DateString;
		public Date date;
		public String Class1;
		public String Class2;
		public int chance;
		public String color;
	}

}
