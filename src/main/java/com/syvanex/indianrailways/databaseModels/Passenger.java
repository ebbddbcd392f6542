package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.syvanex.indianrailways.models.PassModel;

import java.util.List;

/**
 * An adult passenger saved by the passenger form and offered again there. Data holds the whole
 * PassModel as JSON; passModel is parsed from it by fillPassModel. Name is unique: saving a name
 * again replaces its row, which becomes the latest.
 */
@Table(name = "Passenger")
public class Passenger extends Model {
    @Column(name = "Name", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String Name;

    @Column(name = "Data")
    public String Data;

    public PassModel passModel;

    /**
     * Parses Data into passModel for each row; a row that fails to parse keeps a null model.
     */
    public static void fillPassModel(List<? extends Passenger> passengers) {
        if (passengers == null)
            return;
        for (Passenger passenger : passengers) {
            try {
                passenger.passModel = new Gson().fromJson(passenger.Data, PassModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The newest saved passengers first, at most limit of them, with their models filled.
     */
    public static List<Passenger> getLatestPassenger(int limit) {
        List<Passenger> passengers = new Select().from(Passenger.class).orderBy("Id DESC").execute();
        if (passengers != null && passengers.size() > limit)
            passengers = passengers.subList(0, limit);
        fillPassModel(passengers);
        return passengers;
    }
}
