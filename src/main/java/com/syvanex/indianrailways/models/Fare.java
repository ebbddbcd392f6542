/*
 * Extends the route model with a list of fare label and value text pairs.
 */
package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.List;

public class Fare extends TrainRoute implements Serializable {
	public List<FareData> fareDatas;

	public static class FareData implements Serializable {
		public String FareLabel;
		public String FareValue;
	}
}
