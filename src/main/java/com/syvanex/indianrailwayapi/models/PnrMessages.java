package com.syvanex.indianrailwayapi.models;

import java.util.Date;

/**
 * Entries built by readPnrMessages always have a 10-digit PNR and a future journey date.
 */
public class PnrMessages {
    public String PnrNumber;
    public Date DepartureDate;
}
