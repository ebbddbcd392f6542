/*
 * Stores, queries and deletes the app's ActiveAndroid models StationAlarm, SearchTrainOffline and
 * SearchHistory inside a Robolectric run. The tests depend on each model's unique-column handling.
 * A duplicate StationAlarm fails to save. A second SearchTrainOffline for the same route replaces
 * the first. A second SearchHistory entry for a key overwrites the first.
 */
package com.syvanex.indianrailways.databaseModels;


import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's models stored through the ActiveAndroid stand-in (stubs/src/com/activeandroid). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseModelsTest {
    /**
     * Builds an alarm that is not yet saved. created is in epoch milliseconds, so the ordering and
     * date-range checks below can compare exact instants.
     */
    private static StationAlarm alarm(String code, int km, long created) {
        StationAlarm alarm = new StationAlarm();
        alarm.StationCode = code;
        alarm.BeforeKM = km;
        alarm.CreatedDate = new Date(created);
        return alarm;
    }

    @Test
    public void stationAlarmsAreSavedQueriedAndDeleted() {
        alarm("NDLS", 5, 1000).save();
        alarm("BCT", 10, 3000).save();
        // StationCode and BeforeKM form a unique group that fails a second alarm
        assertEquals(-1L, (long) alarm("NDLS", 5, 5000).save());

        // getAll puts BCT (created 3000) before NDLS (created 1000), so the list runs newest first
        // by CreatedDate.
        List<StationAlarm> all = StationAlarm.getAll();
        assertEquals(2, all.size());
        assertEquals("BCT", all.get(0).StationCode);
        assertEquals(new Date(1000), all.get(1).CreatedDate);
        assertEquals(5, all.get(1).BeforeKM);

        // Only BCT's 10 km is greater than 7, so executeSingle returns that row.
        StationAlarm far = new Select().from(StationAlarm.class).where("BeforeKM > ?", 7).executeSingle();
        assertEquals("BCT", far.StationCode);
        far.delete();
        // The remaining NDLS alarm was created at 1000, which is below 2000, so this bulk delete
        // removes it and the table ends up empty.
        new Delete().from(StationAlarm.class).where("CreatedDate < ?", new Date(2000)).execute();
        assertTrue(StationAlarm.getAll().isEmpty());
    }

    @Test
    public void uniqueColumnsReplaceOrUpdateRows() {
        // Expiry dates are set relative to now: the route rows expire 60 s ahead, and the reversed
        // route expired 1 ms ago.
        long now = System.currentTimeMillis();
        for (String data : new String[]{"old", "new"}) {
            SearchTrainOffline search = new SearchTrainOffline();
            search.Source = "NDLS";
            search.Destination = "BCT";
            search.ExpiryDate = new Date(now + 60000);
            search.Data = data;
            // The second pass saves the same Source and Destination, so its row replaces the first
            // and only "new" survives.
            search.save();
        }
        SearchTrainOffline expired = new SearchTrainOffline();
        expired.Source = "BCT";
        expired.Destination = "NDLS";
        expired.ExpiryDate = new Date(now - 1);
        expired.save();

        // This removes rows whose ExpiryDate has passed, which here is only the BCT to NDLS row.
        SearchTrainOffline.deleteExpired();
        assertEquals("new", SearchTrainOffline.get("NDLS", "BCT").Data);
        assertNull(SearchTrainOffline.get("BCT", "NDLS"));
        // One row remains: the replaced NDLS to BCT pair counts once, and the expired row is gone.
        assertEquals(1, new Select().from(SearchTrainOffline.class).execute().size());

        // Values take the form name~~~~code. setSearchHistoryText returns the name part of the
        // latest value saved for the key, and the second save overwrites the first, leaving one
        // row.
        SearchHistory.saveSearchHistoryText("from", "Delhi~~~~NDLS");
        SearchHistory.saveSearchHistoryText("from", "Mumbai~~~~BCT");
        assertEquals("Mumbai", SearchHistory.setSearchHistoryText("from"));
        assertEquals(1, new Select().from(SearchHistory.class).execute().size());
    }
}
