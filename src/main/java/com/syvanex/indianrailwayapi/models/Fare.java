/*
 * Extends TrainRoute with a list of fare label and value strings. FareData has a no-argument
 * constructor and a two-argument one, whose order is label, then value.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;
import java.util.List;

public class Fare extends TrainRoute implements Serializable {

    public List<FareData> fareDatas;

    public static class FareData implements Serializable {
        public String FareValue;
        public String FareLabel;

        public FareData() {
        }

        public FareData(String FareLabel, String FareValue) {
            this.FareLabel = FareLabel;
            this.FareValue = FareValue;
        }
    }
}
