/*
 * Stores the station alarms the user sets, each with the station, the train, a distance before the
 * station in kilometres, the creation time and coordinates; getAll lists them newest first.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

/**
 * This class saves the station alarms set by the user
 */

@Table(name = "StationAlarm")
public class StationAlarm extends Model {
    private static final String group1 = "group1";

    /**
     * StationCode and BeforeKM form one unique group with FAIL, so a second alarm for the same
     * station and distance is rejected instead of replacing the first.
     */
    @Column(name = "StationCode", uniqueGroups = group1, onUniqueConflicts = Column.ConflictAction.FAIL)
    public String StationCode;
    @Column(name = "StationName")
    public String StationName;
    @Column(name = "TrainNumber")
    public String TrainNumber;
    @Column(name = "BeforeKM", uniqueGroups = group1, onUniqueConflicts = Column.ConflictAction.FAIL)
    public int BeforeKM;
    @Column(name = "CreatedDate")
    public Date CreatedDate;
    @Column(name = "Latitude")
    public String Latitude;
    @Column(name = "Longitude")
    public String Longitude;


    public static List<StationAlarm> getAll() {
        return new Select().from(StationAlarm.class).orderBy("Id DESC").execute();
    }
}
