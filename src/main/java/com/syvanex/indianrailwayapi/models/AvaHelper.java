/*
 * Holds response metadata, whose only field is a request id string.
 */
package com.syvanex.indianrailwayapi.models;

public class AvaHelper {
    public Meta meta;

    public static class Meta {
        public String requestid;
    }
}
