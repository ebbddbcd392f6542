package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;

/**
 * PNR numbers found in the phone's SMS, with the journey date the message names. PNRForm keeps
 * one row per PNR so that each message is imported into the history once.
 */
@Table(name = "PnrMessages")
public class PnrMessages extends Model {

    @Column(name = "PnrNumber", notNull = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String PnrNumber;
    @Column(name = "DepartureDate")
    public Date DepartureDate;

    public boolean checkIfAlreadyExists() {
        return new Select().from(PnrMessages.class).where("PnrNumber=?", PnrNumber).executeSingle() != null;
    }

    /**
     * Drops the messages whose journey date has passed.
     */
    public static void deleteOldMessages() {
        try {
            new Delete().from(PnrMessages.class).where("DepartureDate < ?", new Date().getTime()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
