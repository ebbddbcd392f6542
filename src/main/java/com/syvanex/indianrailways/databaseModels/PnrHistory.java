/*
 * Caches PNR status lookups: each row holds a PNR number, its status as JSON and two reminder
 * flags, plus unsaved fields used by the list that shows it. getAll loads rows newest first and
 * parses stored JSON into a PnrModel. Rows with no data yet are fetched through getPnrData, which
 * runs the request in the background, reports loading to the adapter callback and saves the parsed
 * result. save writes PnrData from pnrModel and copies the reminder flags from the stored row of
 * the same number, because the unique column replaces that row.
 */
package com.syvanex.indianrailways.databaseModels;

import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.adapter.PnrHistoryAdapter;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.TaskRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class is used to cache the downloaded pnr status.
 * No data, not downloaded yet
 * PnrNumber is unique; a new row replaces the old one.
 */

@Table(name = "PnrHistory")

public class PnrHistory extends Model {
    /**
     * Static, so it is shared by all instances and at most one PNR request runs at a time across
     * every row fetching in the background.
     */
    private static final Object lock = new Object();
    @Column(name = "PnrNumber", notNull = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String PnrNumber;


    @Column(name = "PnrData")
    public String PnrData;

    @Column(name = "TwoHourReminder")
    public boolean TwoHourReminder;

    @Column(name = "FiverHourReminder")
    public boolean FiverHourReminder;

    /**
     * Screen-only state that is not stored in the table: insertedNew marks a row waiting for its
     * first download, and showProgress keeps getPnrData from starting a second request while one
     * is running.
     */
    public boolean insertedNew, showProgress;

    public String heading;

    public PnrModel pnrModel;
    PnrHistoryAdapter.PnrRefreshCallback refreshCallback;


    public static List<PnrHistory> getAll(boolean markNew) {
        List<PnrHistory> pnrHistories = new Select().from(PnrHistory.class)
                .orderBy("Id DESC").execute();

        // With markNew, only the first three rows without data get insertedNew, counted newest
        // first; with five empty rows the three newest are marked and two are not, and rows that
        // have data are not counted.
        int insertedNewCount = 0;
        if (pnrHistories != null) {
            for (PnrHistory pnrHistory : pnrHistories) {
                if (!TextUtils.isEmpty(pnrHistory.PnrData)) {
                    pnrHistory.setPnrModelFromData(pnrHistory.PnrData);
                } else if (markNew) {
                    if (insertedNewCount < 3)
                        pnrHistory.insertedNew = true;
                    insertedNewCount++;
                }
            }
        }
        return pnrHistories;
    }

    /**
     * Prefers the departure date of the parsed status and falls back to the PnrMessages row with
     * the same number; returns null when neither has one or the lookup throws.
     */
    public Date getDepartureDate() {
        try {
            if (pnrModel != null && pnrModel.DepartureDate != null) {
                return pnrModel.DepartureDate;
            } else {
                PnrMessages pnrMessages = new Select().from(PnrMessages.class).where("PnrNumber=?",
                        PnrNumber).executeSingle();
                if (pnrMessages != null && pnrMessages.DepartureDate != null) {
                    return pnrMessages.DepartureDate;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void getPnrData(PnrHistoryAdapter.PnrRefreshCallback callback) {
        refreshCallback = callback;

        // Fetches only when no request is running for this row, nothing is cached yet and a
        // network is available; otherwise the callback is only stored, and a request already
        // running reports to it when it finishes, since onPostExecute reads the field.
        if (!showProgress && TextUtils.isEmpty(PnrData)
                && AppUtils.isNetworkAvailable(MyApplication.context)) {
            TaskRunner.execute(new AsyncTask<Void, Void, Pair<String, String>>() {
                @Override
                protected Pair<String, String> doInBackground(Void... params) {
                    synchronized (lock) {
                        try {
                            return MyApplication.getApiManager(MyApplication.context)
                                    .getApiHelper().fetchPnrStatusWithRetry(PnrNumber);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Pair<String, String> stringStringPair) {
                    super.onPostExecute(stringStringPair);

                    try {
                        insertedNew = false;
                        showProgress = false;
                        refreshCallback.setLoading(false);

                        // An empty first value counts as success: the second value is parsed and
                        // the row saved, and save also writes PnrData from it; any other result
                        // only ends loading, and onRefreshed is called in both cases.
                        if (stringStringPair != null && TextUtils.isEmpty(stringStringPair.first)) {
                            pnrModel = new Gson().fromJson(stringStringPair.second, PnrModel.class);
                            PnrHistory.this.save();
                        }
                        refreshCallback.onRefreshed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                        showProgress = true;
                        refreshCallback.setLoading(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Void[0]);
        }
    }

    public boolean isPreviousTrip() {
        try {
            Date currentDate = Calendar.getInstance().getTime();
            Date previousDate = getDepartureDate();
            // A trip counts as past once its departure is more than a day ago: at 12:00, a
            // departure at 11:00 the previous day is 25 hours back and gives true, one at 13:00
            // the previous day gives false. A null departure date throws inside the try and gives
            // false.
            if (currentDate.getTime() - (24 * 60 * 60 * 1000) > previousDate.getTime())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public Long save() {
        // Serialises pnrModel only when PnrData is null, so an existing PnrData string is kept as
        // it is.
        if (this.PnrData == null && this.pnrModel != null)
            this.PnrData = new Gson().toJson(pnrModel);

        try {
            // a new row takes over the reminder settings of the stored row with the same pnr
            if (getId() == null) {
                PnrHistory history = new Select().from(PnrHistory.class).where("PnrNumber=?",
                        this.PnrNumber).executeSingle();
                if (history != null) {
                    this.FiverHourReminder = history.FiverHourReminder;
                    this.TwoHourReminder = history.TwoHourReminder;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.save();
    }

    /**
     * Parses only once: an existing pnrModel or empty text leaves the model unchanged, and JSON
     * that fails to parse is caught, leaving it null.
     */
    public void setPnrModelFromData(String pnrData) {
        try {
            if (pnrModel == null && !TextUtils.isEmpty(pnrData))
                pnrModel = new Gson().fromJson(pnrData, PnrModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
