package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;

/**
 * The backend's confirmation chance for one waitlisted passenger: currentStatus as sent
 * ("WL 12"), chance in percent, and the colour to show it in.
 */
public class PredictionModel implements Serializable {
    public String currentStatus;
    public int chance;
    public String color;
}
