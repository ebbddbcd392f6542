/*
 * Fetches a train's route schedule as soon as it is constructed, then either opens RouteBase with
 * the parsed Train or shows the error message from the response. compute serializes the given
 * Train and calls fetchTrainRoutes. deliver acts only while the fragment is visible, and when
 * saveOffline is set it first stores the raw JSON in an OfflineSchedule row for that train number.
 */
package com.syvanex.indianrailways.utils;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.databaseModels.OfflineSchedule;
import com.syvanex.indianrailways.fragments.BaseFragment;
import com.syvanex.indianrailways.fragments.RouteBase;
import com.syvanex.indianrailways.models.Train;

public class RouteFetcher {
    /**
     * Read at delivery time, so changing it after construction but before the result arrives still
     * takes effect.
     */
    public boolean saveOffline;
    private MainActivity activity;
    private BaseFragment trainFragment;

    public RouteFetcher(BaseFragment fragment, Train train) {
        this(fragment, train, false);
    }

    public RouteFetcher(BaseFragment fragment, Train train, boolean saveOffline) {
        trainFragment = fragment;
        activity = fragment.activity;
        this.saveOffline = saveOffline;

        fetchRoute(train);
    }

    private void fetchRoute(final Train train) {
        DataLoadTask dataLoadTask = new DataLoadTask(activity, new AsyncTaskBase() {
            public void deliver(Pair<String, String> data) {
                if (trainFragment.isVisible() && data != null) {
                    if (!TextUtils.isEmpty(data.first)) {
                        trainFragment.showMessage(data.first);
                    } else {
                        // A failed offline save is only logged and does not stop the route from
                        // opening.
                        try {
                            //Saving Offline
                            if (saveOffline) {
                                OfflineSchedule offlineSchedule = new OfflineSchedule();
                                offlineSchedule.TrainNumber = train.TrainNumber;
                                offlineSchedule.Data = data.second;
                                offlineSchedule.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        activity.showInterstitialAd();
                        Bundle bundle = new Bundle();

                        Gson gson = new Gson();
                        Train newTrain = gson.fromJson(data.second, Train.class);
                        bundle.putSerializable("train", newTrain);
                        MainActivity.replaceFragment(activity, RouteBase.newInstance(bundle), true);
                    }
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void deliver(Object o) {
                // The unchecked cast holds because compute returns only a pair or null.
                deliver((Pair<String, String>) o);
            }

            @Override
            public Object compute() {
                return loadRoute();
            }

            public Pair<String, String> loadRoute() {
                try {
                    String json = new Gson().toJson(train);
                    return MyApplication.getApiManager(activity)
                            .getApiHelper().fetchTrainRoutes(json, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Returning null makes deliver skip everything, so a failed request shows nothing.
                return null;
            }
        }, false, true);

        trainFragment.executeTask(dataLoadTask);
    }
}
