/*
 * Keeps one cached schedule per train number as a JSON string and rebuilds the saved schedules as
 * Train objects, newest first. Because TrainNumber replaces on conflict, saving a schedule for a
 * train already stored removes the old row and inserts a new one with a higher Id, which moves it
 * to the front of the list.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.syvanex.indianrailways.models.Train;

import java.util.ArrayList;
import java.util.List;

/**
 * This class saves the data collected for train schedules.
 * TrainNumber is unique; a new row replaces the old one.
 */

@Table(name = "OfflineSchedule")
public class OfflineSchedule extends Model {

    @Column(name = "TrainNumber", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String TrainNumber;
    @Column(name = "Data")
    public String Data;

    public static List<Train> getOfflineSchedules() {
        List<OfflineSchedule> scheduleList = new Select().from(OfflineSchedule.class)
                .orderBy("Id DESC").execute();
        List<Train> trainList = new ArrayList<>();
        if (scheduleList != null && scheduleList.size() > 0)
            for (OfflineSchedule offlineSchedule : scheduleList) {

                try {
                    // A row whose Data fails to parse is skipped, so the list can be shorter than
                    // the table; an empty table gives an empty list, not null.
                    trainList.add(new Gson().fromJson(offlineSchedule.Data, Train.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        return trainList;
    }
}
