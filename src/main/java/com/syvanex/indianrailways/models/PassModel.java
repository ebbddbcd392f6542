package com.syvanex.indianrailways.models;

import java.io.Serializable;

/**
 * One passenger of the booking form. The choices (gender, concession, berth, meal, nationality,
 * and a child's age) hold the JSON of their Spinner option; an adult's age is plain text.
 */
public class PassModel implements Serializable {
    public String name;
    public String age;
    public String gender;
    public String seniorConcession;
    public String berthPreference;
    public String meal;
    public String nationality;
    public String passportNumber;
}
