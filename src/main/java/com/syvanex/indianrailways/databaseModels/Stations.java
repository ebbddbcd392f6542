/*
 * Plain holder for station details parsed from JSON, with no table of its own.
 */
package com.syvanex.indianrailways.databaseModels;

public class Stations {

    public String Latitude;
    public String Longitude;
    public String StationCode;
    public String StationName;
    public String heading;
    public String distance;

    public boolean getNearByStation;

}
