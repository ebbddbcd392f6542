/*
 * Serializable record of an alarm's train number, station, coordinates as text, an integer
 * BeforeKM and its creation date.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;

public class AlarmData implements Serializable {
	public String TrainNumber;
	public String StationName;
	public String StationCode;

	public String Latitude;
	public String Longitude;
	public int BeforeKM;

	public Date CreatedDate;
}
