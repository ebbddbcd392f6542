/*
 * Carries a single public string field named testimony.
 */
package com.syvanex.indianrailwayapi.models;

public class ApiMetadata {
    public String testimony;
}
