/*
 * Caches train search results for each source and destination pair as a text payload with an
 * expiry date. get looks up the cached row for one pair, and deleteExpired removes rows whose
 * ExpiryDate is earlier than the current time, which it compares in epoch milliseconds, the form
 * in which the column holds Date values.
 */
package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;

/**
 * This class saves the train search data.
 * Source and Destination columns are in the same unique group, so each combination of both
 * is stored once with its expiry date
 */

@Table(name = "SearchTrainOffline")
public class SearchTrainOffline extends Model {
    public static final String unique_group = "my_group1";
    /**
     * Both columns share one unique group, so saving the same pair again replaces the old row; the
     * same source with another destination is a separate row.
     */
    @Column(name = "Source", uniqueGroups = unique_group, onUniqueConflict = Column.ConflictAction.REPLACE,
            onUniqueConflicts = {Column.ConflictAction.REPLACE})
    public String Source;
    @Column(name = "ExpiryDate")
    public Date ExpiryDate;
    @Column(name = "Destination", uniqueGroups = unique_group, onUniqueConflict = Column.ConflictAction.REPLACE,
            onUniqueConflicts = {Column.ConflictAction.REPLACE})
    public String Destination;
    @Column(name = "Data")
    public String Data;

    public SearchTrainOffline() {
    }



    public static void deleteExpired() {
        try {
            new Delete().from(SearchTrainOffline.class).where("ExpiryDate < ?",
                    new Date().getTime()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the pair is not cached; expired rows are still returned until
     * deleteExpired has run.
     */
    public static SearchTrainOffline get(String source, String dest) {
        return new Select().from(SearchTrainOffline.class).where
                ("Source=? and Destination=?", source, dest).executeSingle();
    }
}
