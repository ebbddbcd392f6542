/*
 * Holds a success flag together with a value string and a text string.
 */
package com.syvanex.indianrailwayapi.models;

public class Decoder {
    public boolean success;
    public String value;
    public String text;
}
