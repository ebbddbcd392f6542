package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;

/**
 * The one row that keeps the booking contact and GST details between bookings, as JSON in Data.
 */
@Table(name = "BookTrainHelper")
public class BookTrainHelper extends Model {
    @Column(name = "Data")
    public String Data;

    public static BookTrainHelper getBookTrainHelper() {
        BookTrainHelper helper = new Select().from(BookTrainHelper.class).executeSingle();
        return helper != null ? helper : new BookTrainHelper();
    }

    /**
     * The saved details, or empty ones when none are saved or they fail to parse.
     */
    public BookingDataPreferences getBookingData() {
        BookingDataPreferences preferences = null;
        try {
            preferences = new Gson().fromJson(Data, BookingDataPreferences.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preferences != null ? preferences : new BookingDataPreferences();
    }

    public void saveBookingDataPreferences(BookingDataPreferences preferences) {
        Data = new Gson().toJson(preferences);
        save();
    }

    public static class BookingDataPreferences {
        public String gstNumberText;
        public String companyText;
        public String flatDoorText;
        public String streetText;
        public String pinCodeText;
        public String mobileNM;
    }
}
