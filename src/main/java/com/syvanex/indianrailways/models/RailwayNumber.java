package com.syvanex.indianrailways.models;

/**
 * A helpline number and what it is for.
 */
public class RailwayNumber {
    public String number;
    public String text;

    public RailwayNumber(String number, String text) {
        this.number = number;
        this.text = text;
    }
}
