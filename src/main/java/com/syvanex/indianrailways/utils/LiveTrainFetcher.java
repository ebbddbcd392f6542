/*
 * Starts a live train lookup as soon as it is constructed. When the result arrives, it either
 * shows a message on the calling fragment or replaces that fragment with a details screen. If the
 * API helper reports an active session, the lookup checks the LiveOffline table and then the
 * live-status API and opens LiveTrainOptimized; otherwise, or if that check throws, it fetches the
 * route with titles and opens LiveTrainDetails. Both paths use a DataLoadTask whose compute step
 * returns a pair of error message and JSON, and whose deliver step acts only while the fragment is
 * visible.
 */
package com.syvanex.indianrailways.utils;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.databaseModels.LiveOffline;
import com.syvanex.indianrailways.fragments.BaseFragment;
import com.syvanex.indianrailways.fragments.LiveTrainDetails;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.models.Train;

public class LiveTrainFetcher {
    /**
     * Passed to the live-status API call and, when that call is made, also sent to the next screen
     * as the gottedFromCache flag.
     */
    boolean useCache;
    private MainActivity activity;
    private BaseFragment trainFragment;

    public LiveTrainFetcher(BaseFragment fragment, String trainNumber) {
        this(fragment, trainNumber, true);
    }

    /**
     * The request fires from the constructor, so fragment.activity must already be set.
     */
    public LiveTrainFetcher(BaseFragment fragment, String trainNumber, boolean useCache) {
        trainFragment = fragment;
        activity = fragment.activity;
        this.useCache = useCache;

        loadTrain(trainNumber);
    }

    private void loadTrain(String trainNumber) {
        try {
            if (MyApplication.getApiManager(activity).getApiHelper().isSessionActive()) {
                loadTrainFromCacheOrApi(trainNumber);
            } else {
                loadTrainFromApi(trainNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadTrainFromApi(trainNumber);
        }
    }

    private void loadTrainFromCacheOrApi(final String trainNumber) {
        try {
            DataLoadTask dataLoadTask = new DataLoadTask(activity, new AsyncTaskBase() {
                // Stays null unless the API branch runs, so results from the offline table carry
                // no cache flag. It is written by fetchTrain and read in deliver.
                Boolean fromCache;

                public void deliver(Pair<String, String> data) {
                    // A result that arrives after the fragment stops being visible is dropped, so
                    // it never replaces a screen the user has left.
                    if (data != null && trainFragment.isVisible()) {
                        // A non-empty first element is an error message. Otherwise the second
                        // element holds the live train JSON.
                        if (!TextUtils.isEmpty(data.first)) {
                            trainFragment.showMessage(data.first);
                        } else {
                            LiveTrainModel liveTrain = new Gson().fromJson(data.second, LiveTrainModel.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("liveTrainModel", liveTrain);

                            if (fromCache != null)
                                bundle.putBoolean("gottedFromCache", fromCache);

                            // A non-empty message on the parsed model is shown instead of opening
                            // the next screen. Only an empty one leads to the interstitial ad and
                            // the screen change.
                            if (TextUtils.isEmpty(liveTrain.message)) {
                                activity.showInterstitialAd();
                                MainActivity.replaceFragment(activity, LiveTrainOptimized.newInstance(bundle), true);
                            } else {
                                trainFragment.showMessage(liveTrain.message);
                            }
                        }
                    }
                }

                @Override
                @SuppressWarnings("unchecked")
                public void deliver(Object o) {
                    // The task hands back an Object. The unchecked cast holds because compute
                    // returns only a pair or null.
                    deliver((Pair<String, String>) o);
                }

                @Override
                public Object compute() {
                    return fetchTrain();
                }

                public Pair<String, String> fetchTrain() {
                    Train train = new Train();
                    train.TrainNumber = trainNumber;

                    try {
                        //getting Offline value
                        LiveOffline liveOffline = new Select().from(LiveOffline.class).where("TrainNumber=?", trainNumber).executeSingle();
                        Pair<String, String> pair = null;

                        // A stored LiveOffline row for this train number takes priority over the
                        // network and comes with no error message.
                        if (liveOffline != null) {
                            pair = new Pair<>(null, liveOffline.Data);
                        } else if (trainFragment.isNetworkAvailable()) {
                            fromCache = useCache;
                            String trainJson = new Gson().toJson(train);
                            pair = MyApplication.getApiManager(activity)
                                    .getApiHelper().fetchLiveStatusCached(trainJson, useCache);
                        } else {
                            // With no network, the message string goes in the first slot so that
                            // deliver shows it.
                            pair = new Pair<>(trainFragment.getString(R.string.internet_message), null);
                        }

                        return pair;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning null after an exception makes deliver do nothing, so no message
                    // appears.
                    return null;
                }
            }, false, true);

            trainFragment.executeTask(dataLoadTask, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadTrainFromApi(final String trainNumber) {
        try {
            DataLoadTask dataLoadTask = new DataLoadTask(activity, new AsyncTaskBase() {
                public void deliver(Pair<String, String> data) {
                    if (data != null && trainFragment.isVisible()) {
                        if (!TextUtils.isEmpty(data.first)) {
                            trainFragment.showMessage(data.first);
                        } else {
                            activity.showInterstitialAd();
                            Bundle bundle = new Bundle();

                            Train train;
                            Gson gson = new Gson();
                            train = gson.fromJson(data.second, Train.class);

                            // The parsed route goes to LiveTrainDetails under the "train" key.
                            bundle.putSerializable("train", train);

                            MainActivity.replaceFragment(activity, LiveTrainDetails.newInstance(bundle), true);
                        }
                    }
                }

                @Override
                @SuppressWarnings("unchecked")
                public void deliver(Object o) {
                    deliver((Pair<String, String>) o);
                }

                @Override
                public Object compute() {
                    return fetchTrain();
                }

                public Pair<String, String> fetchTrain() {
                    // Only TrainNumber is set on the request object before it is serialized.
                    Train train = new Train();
                    train.TrainNumber = trainNumber;

                    try {
                        String json = new Gson().toJson(train);
                        return MyApplication.getApiManager(activity)
                                .getApiHelper().fetchTrainRouteWithTitles(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }, false, true);

            trainFragment.executeTask(dataLoadTask);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
