/*
 * Holds availability for one class and quota of a train on a journey date, with its per-date rows,
 * fare text and end station codes.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AvailabilityWithClass implements Serializable, Cloneable {
	public List<Availability.AvailabilityData> availabilityDatas;

	public String TrainClass;
	public String Quota;
	public String Availability;
	public String Fare;

	public String TrainNumber;
	public String SourceStationCode;
	public String DestinationStationCode;
	public Date JourneyDate;
	public Date modified;

	public AvailabilityWithClass(){}

	/**
	 * Copies the train number, quota, end station codes and date from train, which must not be
	 * null; the list is stored as given, not copied.
	 */
	public AvailabilityWithClass(String Class, String fare, List<Availability.AvailabilityData> list, Train train) {
		availabilityDatas = list;
		TrainClass = Class;
		Fare = fare;
		TrainNumber = train.TrainNumber;
		Quota = train.QuotaCode;
		SourceStationCode = train.TrainSourceStationCode;
		DestinationStationCode = train.TrainDestCode;
		JourneyDate = train.date;
	}

	/**
	 * Object.clone makes a shallow copy, so the list and the Date fields stay shared with the
	 * original.
	 */
	@Override
	public AvailabilityWithClass clone() throws CloneNotSupportedException {
		return (AvailabilityWithClass) super.clone();
	}

}
