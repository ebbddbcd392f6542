/*
 * Keeps recent station and train searches in one table, told apart by the ForeignKey value taken
 * from ForiegnKeys, with each entry's object stored as JSON under a unique code. The two getters
 * read one kind newest first and turn the JSON back into Stations or Train objects, returning null
 * rather than an empty list when none are stored. save trims each kind to a short history before
 * inserting.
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
 * This class saves the recent station and train searches.
 */

@Table(name = "RecentSearches")
public class RecentSearches extends Model {

    @Column(name = "ForeignKey", notNull = true)
    public Integer ForeignKey;

    /**
     * A repeated UniqueCode replaces the older row, so searching the same item again moves it to
     * the newest position instead of adding a duplicate.
     */
    @Column(name = "UniqueCode", notNull = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String UniqueCode;

    @Column(name = "Data")
    public String Data;

    public static List<Stations> getRecentStation() {
        List<RecentSearches> objectList = new Select().from(RecentSearches.class).
                where("ForeignKey = ?", ForiegnKeys.STATION.getValue()).orderBy("Id DESC").execute();

        if (objectList != null && objectList.size() > 0) {
            List<Stations> stationsList = new ArrayList<>();
            for (RecentSearches searches : objectList) {
                Stations stations = new Gson().fromJson(searches.Data, Stations.class);
                stationsList.add(stations);
            }
            return stationsList;
        }
        return null;
    }

    public static List<Train> getRecentTrain() {
        List<RecentSearches> objectList = new Select().from(RecentSearches.class).
                where("ForeignKey = ?", ForiegnKeys.TRAIN.getValue()).orderBy("Id DESC").execute();

        if (objectList != null && objectList.size() > 0) {
            List<Train> trainList = new ArrayList<>();
            for (RecentSearches searches : objectList) {
                Train train = new Gson().fromJson(searches.Data, Train.class);
                trainList.add(train);
            }
            return trainList;
        }
        return null;
    }

    @Override
    public Long save() {
        // Removes at most one row per save: with five rows of this kind stored, the one with the
        // lowest Id is deleted and the new row brings the count back to five.
        if(ForeignKey != null) {
            List<RecentSearches> searchesList = new Select().from(RecentSearches.class).
                    where("ForeignKey = ?", ForeignKey).orderBy("Id").execute();
            // delete the oldest object if five or more are stored
            if (searchesList != null && searchesList.size() > 4) {
                RecentSearches searches = searchesList.get(0);
                searches.delete();
            }
        }
        return super.save();
    }

    /**
     * These int values are what the ForeignKey column stores, so changing one makes rows already
     * saved under it drop out of the matching query.
     */
    public enum ForiegnKeys {
        STATION(0),
        TRAIN(1);

        private final int value;

        ForiegnKeys(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
