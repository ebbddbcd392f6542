package com.syvanex.indianrailways.models;

import java.io.Serializable;

/**
 * A row of the seat map list: a section heading, or a coach when heading is empty.
 */
public class SeatMapModel implements Serializable {
    public String heading;
    public Coaches.CoachItem coachItem;

    public SeatMapModel(String heading, Coaches.CoachItem coachItem) {
        this.heading = heading;
        this.coachItem = coachItem;
    }
}
