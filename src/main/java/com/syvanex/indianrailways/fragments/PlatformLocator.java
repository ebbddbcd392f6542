/*
 * Lets the user pick a train, fetches its route in the background and shows which platform it uses
 * at a station chosen from a spinner. Tapping the station container opens TrainSearch, and the
 * chosen train is stored in pendingTrain. The next onCreateView call starts loadTrain for that
 * train and clears pendingTrain. loadTrain parses the fetched JSON into train and fills the
 * spinner with one label per route stop, and each selection calls showPlatform for that stop.
 * rootView is kept across view recreation, so the layout is inflated and bound only once.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PlatformLocator extends BaseFragment {

    @BindView(R.id.stationSpinner)
    AppCompatSpinner stationSpinner;
    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.stationContainer)
    View stationContainer;
    @BindView(R.id.spinnerContainer)
    View spinnerContainer;
    /**
     * Kept for the fragment's lifetime; onCreateView reuses it instead of inflating again.
     */
    View rootView;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.platFormResult)
    TextView platFormResult;
    /**
     * Set from the parsed response in loadTrain. Its routes list backs the spinner, so spinner
     * position i is routes index i.
     */
    Train train;

    /**
     * Train picked in TrainSearch but not loaded yet; onCreateView consumes it and sets it back to
     * null.
     */
    Train pendingTrain;
    /**
     * station selector models
     */
    SetStationViewHolder stationHolder;

    /**
     * A null bundle leaves the fragment's arguments unset.
     */
    public static Fragment newInstance(Bundle bundle) {
        PlatformLocator platformLocator = new PlatformLocator();
        if (null != bundle)
            platformLocator.setArguments(bundle);
        return platformLocator;
    }

    /**
     * Builds an HTML string with a grey lead-in made from the platform_train_arrive strings and a
     * bold black platform value, then converts it with AppUtils.htmlToSpanned. It reads
     * train.TrainNumber, so train must already be set.
     */
    private void showPlatform(TrainRoute.Route route) {
        spinnerContainer.setVisibility(View.VISIBLE);
        // A PF value that is empty or "--" counts as no platform and shows the apology text
        // instead. The &nbsp; entities keep spacing between the string resources and values.
        if (!TextUtils.isEmpty(route.PF) && !route.PF.equalsIgnoreCase("--")) {
            platFormResult.setText(AppUtils.htmlToSpanned("<font color='#646464'>" + getString(R.string.platform_train_arrive_1) + "&nbsp;" + train.TrainNumber + "&nbsp;" + getString(R.string.platform_train_arrive_2) + "&nbsp;"
                    + route.StationName + "&nbsp;" + getString(R.string.platform_train_arrive_3) + "</font>&nbsp;&nbsp;<font color='#000000'><b>" + getString(R.string.platform_train_arrive_4) + "&nbsp;"
                    + route.PF + "</b></font>"));
        } else {
            platFormResult.setText(getString(R.string.sorry_platform));
        }
    }

    /**
     * Does nothing until both train and its routes are present. Labels are built in route order as
     * "StationName (StationCode)", which keeps spinner positions aligned with routes indices. The
     * first stop's platform is shown right away, before the selection listener is attached.
     */
    private void setupStationSpinner() {
        if (train != null && train.routes != null) {
            List<String> stationLabels = new ArrayList<>();
            for (TrainRoute.Route route : train.routes) {
                stationLabels.add(route.StationName + " (" + route.StationCode + ")");
            }
            showPlatform(train.routes.get(0));
            spinnerContainer.setVisibility(View.VISIBLE);
            // The platform_spinner layout, with its textView id, serves both the closed spinner
            // and the dropdown rows.
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(activity, R.layout.platform_spinner, R.id.textView, stationLabels);
            stringArrayAdapter.setDropDownViewResource(R.layout.platform_spinner);
            stationSpinner.setAdapter(stringArrayAdapter);
            stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // Any exception from the lookup or formatting is printed, and the previous
                    // result stays on screen.
                    try {
                        showPlatform(train.routes.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void loadTrain(final String trainNo) {
        // Clears the old result and hides the spinner while the new train loads, so data from the
        // previous train is not left showing.
        platFormResult.setText("");
        spinnerContainer.setVisibility(View.GONE);
        // compute returns the fetched pair, and deliver handles it by parsing the train or showing
        // the apology text.
        executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {

            @Override
            public Pair<String, String> compute() {
                return loadPair();
            }

            @Override
            public void deliver(Pair<String, String> stringStringPair) {
                try {
                    // Only the pair's second string is used, as the train JSON. A null pair or an
                    // empty second string shows sorry_platform instead.
                    if(stringStringPair != null && !TextUtils.isEmpty(stringStringPair.second)) {
                        Gson gson = new Gson();
                        // Replaces train, so later spinner selections and showPlatform read the
                        // new train's routes and number.
                        train = gson.fromJson(stringStringPair.second, Train.class);
                        setupStationSpinner();
                    } else {
                        platFormResult.setText(getString(R.string.sorry_platform));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Returns null when the API call throws; deliver() then shows the apology text.
            public Pair<String, String> loadPair() {
                try {
                    return MyApplication.getApiManager(activity).getApiHelper().fetchTrainDetail(trainNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, binds, sets up the station field and loads the ad. It also
        // hides the spinner until a train is loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.platform_locator, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            stationHolder = new SetStationViewHolder(stationContainer, getString(R.string.train_no_name), getString(R.string.train_no_name));
            spinnerContainer.setVisibility(View.GONE);
            platFormResult.setText("");
            AppUtils.loadBannerAd(adView);
            activity.loadTrains(null);
            //tracking screen
            trackScreen("Platform Locator");
        } else {
            // On later calls the kept view may still be attached to its old container. It must be
            // removed first, because a view can have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        //update views with pending trains if any
        if (pendingTrain != null) {
            // Cleared right after the load starts, so a later onCreateView does not fetch the same
            // train again.
            loadTrain(pendingTrain.TrainNumber);
            pendingTrain = null;
        }
        // The toolbar is set as the action bar on every call, including when rootView is reused.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.platform_locator));
        return rootView;
    }

    @OnClick({R.id.stationContainer})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.stationContainer: {
                Bundle args = new Bundle();
                args.putString("hint", getString(R.string.train_no_name));
                TrainSearch.TrainSelectionListener listener = new TrainSearch.TrainSelectionListener() {
                    @Override
                    public void onTrainSelected(Train train) {
                        try {
                            pendingTrain = train;
                            stationHolder.setText(TrainSearchAdapter.formatTrainLabel(train));
                            AppUtils.saveRecentTrain(train);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                MainActivity.replaceFragmentWithStyle(activity, TrainSearch.newInstance(args, listener), true, true, MainActivity.TransitionStyle.BELOW);
            }
        }
    }
}
