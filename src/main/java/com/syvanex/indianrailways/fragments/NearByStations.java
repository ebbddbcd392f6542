/*
 * Shows railway stations near the device's last known location in a list, with a banner ad, search
 * and two actions per station. On the first view build, requestCurrentLocation asks the fused
 * location client for the last fix behind a progress dialog. A non-null fix starts
 * StationLoadTask, which fills the shared stations field off the main thread and then, on the main
 * thread, installs the adapter and search. Clicking a station's liveStation view posts a Train
 * request and opens LiveStationDetail with the parsed reply; any other click opens a map route to
 * the station's coordinates.
 */
package com.syvanex.indianrailways.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.NearByStationAdapter;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.callbacks.ViewIndexListener;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.LiveStationModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.TaskRunner;

import java.util.List;

public class NearByStations extends BaseListFragment {
    /**
     * Kept across view recreation, so inflating, binding and the location and station load happen
     * once per fragment instance.
     */
    View rootView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Written by StationLoadTask.doInBackground and read in its onPostExecute; null until a lookup
     * succeeds.
     */
    List<Stations> stations;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.errorText)
    TextView errorText;
    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    NearByStationAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Holds the most recent fix handed to StationLoadTask.
     */
    Location location;

    /**
     * Arguments are attached only when a bundle is given; OfflineFeatures passes null, so none are
     * set there.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new NearByStations();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call builds everything; later calls return the same cached view without
        // loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.near_by_stations, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            AppUtils.loadBannerAd(adView);
            // The toolbar must be installed as the support action bar before getSupportActionBar
            // can return it for the up arrow and title.
            context.setSupportActionBar(toolbar);
            ActionBar actionBar = context.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.near_by_station));
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // Starts the location-then-stations chain; nothing loads if location permission is
            // missing.
            requestCurrentLocation();
            trackScreen("Near By Stations");
        } else {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Returns silently, with no dialog or message, when AppUtils reports no location permission.
     * Otherwise a dialog shows until getLastLocation succeeds, and the listener is scoped to
     * context so it is dropped when that activity stops. A null fix, which the client gives when
     * none is cached, shows location_not_found instead of loading.
     */
    private void requestCurrentLocation() {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        if (!AppUtils.hasLocationPermission(context)) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.getting_curr_location));
        progressDialog.show();
        try {
            client.getLastLocation().addOnSuccessListener(context, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (location != null) {
                            // The listener parameter shadows the field, so the fix is stored
                            // through the outer instance.
                            NearByStations.this.location = location;
                            TaskRunner.execute(new StationLoadTask(location), new Void[0]);
                        } else {
                            showMessage(getString(R.string.location_not_found));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up nearby stations in the background behind its own non-cancelable dialog, separate
     * from the location dialog. It writes into the outer stations field instead of returning a
     * result, which is why its result type is Void.
     */
    private class StationLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Location location;

        public StationLoadTask(Location location) {
            this.location = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the lookup throws, stations keeps its previous value (null on a first run),
                // and onPostExecute then shows the no-stations message.
                stations = AppUtils.getNearbyStations(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null or empty list shows no_near_by_stations and leaves the recycler without
                // an adapter.
                if (stations != null && stations.size() > 0) {
                    // The adapter is stored in the field inside this expression so the click
                    // listener below can read its station list.
                    recyclerView.setAdapter(adapter = new NearByStationAdapter(stations, new ViewIndexListener() {
                        @Override
                        public void onViewIndexClick(int index, View view) {
                            // The clicked index is looked up in adapter.stations, not in the
                            // stations field.
                            Stations station = adapter.stations.get(index);
                            if (view.getId() == R.id.liveStation) {
                                // The request is a Train holding only the station code and name,
                                // both upper-cased; fetchStatus serializes it to JSON.
                                Train train = new Train();
                                train.StationFromCode = station.StationCode.toUpperCase();
                                train.FromStation = station.StationName.toUpperCase();
                                executeTask(new DataLoadTask(context, new AsyncTaskBase<Pair<String, String>>() {
                                    @Override
                                    public Pair<String, String> compute() {
                                        return fetchStatus();
                                    }

                                    @Override
                                    public void deliver(Pair<String, String> result) {
                                        // Results that arrive after the fragment stops being
                                        // visible are dropped.
                                        if (isVisible()) {
                                            // An empty first element means success, with the JSON
                                            // reply in second; otherwise first holds the error
                                            // text to show. A successful reply that still carries
                                            // a message shows that message instead of opening
                                            // LiveStationDetail.
                                            if (TextUtils.isEmpty(result.first)) {
                                                LiveStationModel model = new Gson().fromJson(result.second, LiveStationModel.class);
                                                if (TextUtils.isEmpty(model.message)) {
                                                    context.showInterstitialAd();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("liveStationModel", model);
                                                    MainActivity.replaceFragment(context, LiveStationDetail.newInstance(bundle), true);
                                                } else {
                                                    showMessage(model.message);
                                                }
                                            } else {
                                                showMessage(result.first);
                                            }
                                        }
                                    }

                                    public Pair<String, String> fetchStatus() {
                                        try {
                                            Gson gson = new Gson();
                                            return MyApplication.getApiManager(context).getApiHelper()
                                                    .fetchLiveStationV1(gson.toJson(train));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Returns null when the API call throws.
                                        return null;
                                    }
                                }));
                            } else {
                                try {
                                    // Builds a maps directions URL from the station's coordinates,
                                    // e.g. latitude 28.6 and longitude 77.2 give daddr=28.6,77.2.
                                    // If no app can handle the intent, the exception is caught and
                                    // only logged.
                                    Intent i = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://maps.google.com/maps?daddr=" + station.Latitude + "," + station.Longitude));
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }));
                    // Search runs over the full stations list, naming the StationCode and
                    // StationName fields and passing sta_code_name as its text.
                    setupSearch(recyclerView, errorText, stations, new String[]{"StationCode", "StationName"}, getString(R.string.sta_code_name));
                } else {
                    showMessage(getString(R.string.no_near_by_stations));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
