/*
 * Extends Train with a list of label and value class availabilities, an accommodation text and a
 * nested list of further models.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.List;

public class CurrentAvailabilityModel extends Train implements Serializable {
	public List<CurrentAvailabilityModel> availabilityModelList;
	public List<Availability> availabilities;
	public String AccomodataionText;

	/**
	 * This nested Availability is a separate type from the top-level Availability model, and it
	 * holds only a label and a value.
	 */
	public static class Availability implements Serializable {
		public String ClassLabel;
		public String ClassValue;

		public Availability(String label, String value) {
			ClassLabel = label;
			ClassValue = value;
		}
	}

}
