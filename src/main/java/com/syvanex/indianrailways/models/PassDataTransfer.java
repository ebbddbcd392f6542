package com.syvanex.indianrailways.models;

import java.io.Serializable;
import java.util.List;

/**
 * What the passenger form hands on to the booking: passengers, children and the journey options.
 */
public class PassDataTransfer implements Serializable {
    public Spinner boardingStation;
    public String autoUpgradation;
    public String confirmBerth;
    public Spinner berthPreference;
    public Spinner coachText;
    public List<PassModel> passModels;
    public List<PassModel> childModels;
}
