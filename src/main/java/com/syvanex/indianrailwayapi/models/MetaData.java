/*
 * Three string lists named quota, classes and fare_quota.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;
import java.util.List;

public class MetaData implements Serializable {
    public List<String> quota;
    public List<String> classes;
    public List<String> fare_quota;
}
