/*
 * Serializable holder of three strings: InternetSpeed, SpeedOMeter and GameUrl.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;

public class FeatureModel implements Serializable {
    public String InternetSpeed;
    public String SpeedOMeter;
    public String GameUrl;
}
