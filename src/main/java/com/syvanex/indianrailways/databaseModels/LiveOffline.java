package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syvanex.indianrailways.models.LiveTrainModel;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/**
 * This class saves the data collected for live train status.
 * TrainNumber is unique; a new row replaces the old one.
 */

@Table(name = "LiveOffline")
public class LiveOffline extends Model {

    @Column(name = "ExpiryDate")
    public Date ExpiryDate;
    @Column(name = "TrainNumber", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String TrainNumber;
    @Column(name = "Data")
    public String Data;

    public LiveTrainModel liveTrainModel;

    /**
     * Sets the row id that save() uses. With null, save() inserts a new row, which replaces the
     * stored row of the same TrainNumber and so comes first in getLiveOfflines.
     */
    public void setmId(Long mId) {
        try {
            Field field = Model.class.getDeclaredField("mId");
            field.setAccessible(true);
            field.set(this, mId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteExpired() {
        try {
            // ExpiryDate is compared as epoch milliseconds; rows expiring exactly now stay.
            // Failures are only printed.
            new Delete().from(LiveOffline.class).where("ExpiryDate < ?",
                    new Date().getTime()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<LiveOffline> getLiveOfflines() {
        // Highest Id first, so the most recently inserted row comes first.
        return new Select().from(LiveOffline.class).orderBy("Id DESC").execute();
    }
}
