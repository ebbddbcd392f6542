package com.syvanex.indianrailways.models;

import java.io.Serializable;

/**
 * One booking on its way from the train list to the booking site: the train with its booking
 * metadata and route, the class and the availability row (date) picked, and the passenger form's
 * data.
 */
public class BookTickHelper implements Serializable {
    public Train train;
    public String trainClass;
    public Availability.AvailabilityData availabilityData;
    public PassDataTransfer passDataTransfer;
}
