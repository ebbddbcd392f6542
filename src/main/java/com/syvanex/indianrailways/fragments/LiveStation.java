/*
 * Shows a form for picking a required source station and an optional via station, then requests
 * live station data for that choice. Both picks are restored from search history when the view is
 * first built and are changed through the station search screen, whose listener writes straight
 * into the fields. On submit, a Train is sent to the API helper in a background task. Success
 * saves both picks back to history and opens LiveStationDetail with the parsed model. An error
 * text from the response, or from the model's message, is shown instead.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.StationSearchAdapter;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.LiveStationModel;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;

public class LiveStation extends BaseFragment {

    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.stationContainer)
    View stationContainer;
    @BindView(R.id.viaStationContainer)
    View viaStationContainer;
    /**
     * Holders wrapping the two clickable containers; their labels are set from sourceStation and
     * viaStation, never read back.
     */
    SetStationViewHolder sourceStationHolder;
    SetStationViewHolder viaStationHolder;
    View rootView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Filled from saved history or by the station search listener; submit refuses to run while it
     * is null.
     */
    Stations sourceStation;
    /**
     * Optional; set to null by the clear button, which leaves submit sending no via code.
     */
    Stations viaStation;

    /**
     * With a null bundle no arguments are set; LiveStation itself reads none.
     */
    public static Fragment newInstance(Bundle data) {
        Fragment fragment = new LiveStation();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the fragment's view is rebuilt,
        // for example on returning from station search, so setup, ad loading and history restore
        // run only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_station, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            sourceStationHolder = new SetStationViewHolder(stationContainer, getString(R.string.from_station), getString(R.string.from_station));
            viaStationHolder = new SetStationViewHolder(viaStationContainer, getString(R.string.to_station_opt), getString(R.string.to_station_opt));
            // Only the via holder gets a clear button, since a source station is required for
            // submit.
            viaStationHolder.setClearButton(true);
            viaStationHolder.setOnClearText(new SetStationViewHolder.OnClearText() {
                @Override
                public void onClear() {
                    viaStation = null;
                    viaStationHolder.setText(null);
                }
            });
            AppUtils.loadBannerAd(adView);
            try {
                // Restores the last source saved by a successful submit; a bad or missing JSON
                // value leaves sourceStation null.
                String json = SearchHistory.setSearchHistoryText(getString(R.string.live_station_station));
                if (!TextUtils.isEmpty(json)) {
                    sourceStation = new Gson().fromJson(json, Stations.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Submit saves an empty string here when no via station was used, so the emptiness
                // check skips parsing and viaStation stays null.
                String json = SearchHistory.setSearchHistoryText(getString(R.string.live_via_station_station));
                if (!TextUtils.isEmpty(json)) {
                    viaStation = new Gson().fromJson(json, Stations.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.loadStations(null);
            activity.loadNearbyStations(null);
            trackScreen("Live Station");
        } else {
            // A reused rootView may still be attached to its old parent, and a view with a parent
            // cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Runs on every call, not just the first, so a station chosen on the search screen appears
        // once this view is shown again.
        try {
            if (sourceStation != null) {
                sourceStationHolder.setText(StationSearchAdapter.getStationLabel(sourceStation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (viaStation != null) {
                viaStationHolder.setText(StationSearchAdapter.getStationLabel(viaStation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The toolbar is installed on each view creation because the activity's action bar may
        // have been taken over by another fragment meanwhile.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.live_station_info));

        return rootView;
    }

    @OnClick({R.id.submit, R.id.stationContainer, R.id.viaStationContainer})
    public void onViewsClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.submit:
                // Guard: without a source there is nothing to query, so only a prompt is shown.
                if (sourceStation == null) {
                    showMessage(getString(R.string.enter_source));
                    return;
                }

                // Codes and names are upper-cased before sending; ViaStation is left unset when no
                // via station is chosen.
                final Train train = new Train();
                train.StationFromCode = sourceStation.StationCode.toUpperCase();
                train.FromStation = sourceStation.StationName.toUpperCase();
                if (viaStation != null) {
                    train.ViaStation = viaStation.StationCode.toUpperCase();
                }

                executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {
                    @Override
                    public Pair<String, String> compute() {
                        try {
                            // The Train is sent as JSON; any exception yields null, which deliver
                            // treats as nothing to show.
                            return MyApplication.getApiManager(activity).getApiHelper().fetchLiveStationV0(new Gson().toJson(train));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    public void deliver(Pair<String, String> result) {
                        // Skips all work if the fragment is no longer visible or the call failed.
                        // A non-empty first element is an error message. Otherwise the second
                        // element is parsed as the model.
                        if (isVisible() && result != null) {
                            if (!TextUtils.isEmpty(result.first)) {
                                showMessage(result.first);
                            } else {
                                LiveStationModel liveStationModel = new Gson().fromJson(result.second, LiveStationModel.class);
                                // A message in the model is treated as an error text as well; only
                                // an empty message leads on to saving and navigation.
                                if (!TextUtils.isEmpty(liveStationModel.message)) {
                                    showMessage(liveStationModel.message);
                                } else {
                                    activity.showInterstitialAd();
                                    // History is written only after a successful result, so failed
                                    // searches do not replace the stations restored next time.
                                    try {
                                        if (sourceStation != null) {
                                            SearchHistory.saveSearchHistoryText(getString(R.string.live_station_station), new Gson().toJson(sourceStation));
                                        }

                                        if (viaStation != null) {
                                            SearchHistory.saveSearchHistoryText(getString(R.string.live_via_station_station), new Gson().toJson(viaStation));
                                        } else {
                                            SearchHistory.saveSearchHistoryText(getString(R.string.live_via_station_station), "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Bundle bundle = new Bundle();
                                    // LiveStationDetail reads the model back under this same key.
                                    bundle.putSerializable("liveStationModel", liveStationModel);
                                    Fragment fragment = LiveStationDetail.newInstance(bundle);
                                    MainActivity.replaceFragment(activity, fragment, true);
                                }
                            }
                        }
                    }
                }, false, true));
                break;

            case R.id.stationContainer:
                bundle = new Bundle();
                bundle.putString("hint", getString(R.string.enter_station));
                // The listener only sets the field and records a recent station; the label is
                // refreshed later in onCreateView.
                Fragment fragment = StationSearch.newInstance(bundle, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations station) {
                        sourceStation = station;
                        AppUtils.saveRecentStation(station);
                    }
                });
                MainActivity.replaceFragmentWithStyle(activity, fragment, true, true, MainActivity.TransitionStyle.BELOW);
                break;
            case R.id.viaStationContainer:
                bundle = new Bundle();
                bundle.putString("hint", getString(R.string.enter_station));
                Fragment fragment2 = StationSearch.newInstance(bundle, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations station) {
                        viaStation = station;
                        AppUtils.saveRecentStation(station);
                    }
                });
                MainActivity.replaceFragmentWithStyle(activity, fragment2, true, true, MainActivity.TransitionStyle.BELOW);
                break;
        }
    }
}
