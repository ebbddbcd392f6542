/*
 * Lets the user pick a source station, a destination station and a travel date, then opens the
 * list of trains between them. The last stations and date are restored from SearchHistory as JSON
 * when the view is first built; a date before now is dropped. Stations picked in StationSearch are
 * stored by its callbacks and shown on the next onCreateView. Submit checks the pair and uses a
 * cached SearchTrainOffline entry if one exists. Otherwise it fetches in the background and caches
 * the reply for 48 hours. The TrainOption argument sets the toolbar title and is passed on to
 * TrainList.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.StationSearchAdapter;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.callbacks.DateListener;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.databaseModels.SearchTrainOffline;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class TrainBetweenStation extends BaseFragment {


    @BindView(R.id.sourceContainer)
    View sourceContainer;

    @BindView(R.id.destinationContainer)
    View destinationContainer;

    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.adView)
    AdView adView;

    View rootView;

    /**
     * Null until chosen or restored; submit checks both stations before using them.
     */
    Stations sourceStation;
    Stations destinationStation;
    /**
     * May stay null, since submit does not require a date; openTrainList then passes the null date
     * on.
     */
    Date travelDate;

    /**
     * Read from the "option" argument on each onCreateView. Only the title depends on it here, and
     * it is forwarded to TrainList unchanged.
     */
    TrainOption option;

    /**
     * Built once with the view; showSource, showDestination and switchStation write the station
     * labels through them.
     */
    SetStationViewHolder sourceHolder;
    SetStationViewHolder destinationHolder;

    /**
     * Travels in a Bundle under the "option" key.
     */
    public enum TrainOption implements Serializable {
        FIND_TRAIN,
        SEAT_AVAILABILITY,
        FARE_ENQUIRY,
        BOOK_TICKET
    }

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new TrainBetweenStation();
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // History is restored only on the first inflation. Later calls reuse rootView and keep the
        // current stations and date.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_between_stations, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            sourceHolder = new SetStationViewHolder(sourceContainer,
                    getString(R.string.from),
                    getString(R.string.from));
            destinationHolder = new SetStationViewHolder(destinationContainer,
                    getString(R.string.to),
                    getString(R.string.to));

            try {
                // The returned string is parsed as a Stations JSON. Each of the three restores has
                // its own try, so one bad entry does not block the others.
                String from = SearchHistory.setSearchHistoryText(getString(R.string.train_between_station_from));
                if (!TextUtils.isEmpty(from)) {
                    sourceStation = new Gson().fromJson(from, Stations.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String to = SearchHistory.setSearchHistoryText(getString(R.string.train_between_station_to));
                if (!TextUtils.isEmpty(to)) {
                    destinationStation = new Gson().fromJson(to, Stations.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String dateStr = SearchHistory.setSearchHistoryText(getString(R.string.train_between_date));
                if (!TextUtils.isEmpty(dateStr)) {
                    Date d = new Gson().fromJson(dateStr, Date.class);
                    Date now = Calendar.getInstance().getTime();
                    // compareTo >= 0 keeps only dates at or after the current instant, so a stored
                    // past trip date is not reused.
                    if (d.compareTo(now) >= 0) {
                        setTravelDate(d);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.loadBannerAd(adView);
            activity.loadStations(null);
            activity.loadNearbyStations(null);
            trackScreen("Train bw Station");
            // Clears expired cache entries before any submit reads the cache.
            SearchTrainOffline.deleteExpired();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // Falls back to the find-trains title when there are no arguments or no option.
        int title = R.string.find_trains;
        String titlestr = getString(title);
        Bundle args = getArguments();
        if (args != null) {
            option = (TrainOption) args.getSerializable("option");
            if (option != null) {
                switch (option) {
                    case FIND_TRAIN:
                        title = R.string.find_trains;
                        break;
                    case SEAT_AVAILABILITY:
                        title = R.string.seat_availability;
                        break;
                    case FARE_ENQUIRY:
                        title = R.string.fare_enquiry;
                        break;
                    case BOOK_TICKET:
                        title = R.string.b_ticket;
                        break;

                }
                titlestr = getString(title);
            }
        }
        // Runs on every onCreateView, so a station stored by a StationSearch callback appears when
        // this screen shows again.
        showSource();
        showDestination();

        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(titlestr);
        return rootView;
    }

    /**
     * Keeps the Date for the train list and history, and shows it in AppUtils' MM style.
     */
    private void setTravelDate(Date date) {
        travelDate = date;
        String dateStr = AppUtils.formatDate(date, AppUtils.DateFormatStyle.MM);
        this.date.setText(dateStr);
    }

    /**
     * One handler for five views, chosen by view id.
     */
    @OnClick({R.id.submit, R.id.dateContainer, R.id.switchStation, R.id.sourceContainer, R.id.destinationContainer})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.sourceContainer:
                Bundle args = new Bundle();
                args.putString("hint", getString(R.string.or_city_or_station));
                // The callback only stores the station and records it as recent. The label is
                // updated later by showSource.
                MainActivity.replaceFragmentWithStyle(activity, StationSearch.newInstance(args, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations station) {
                        sourceStation = station;
                        AppUtils.saveRecentStation(station);
                    }
                }), true, true, MainActivity.TransitionStyle.BELOW);
                break;
            case R.id.destinationContainer:
                Bundle args2 = new Bundle();
                args2.putString("hint", getString(R.string.ds_city_or_station));
                MainActivity.replaceFragmentWithStyle(activity, StationSearch.newInstance(args2, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations station) {
                        destinationStation = station;
                        AppUtils.saveRecentStation(station);
                    }
                }), true, true, MainActivity.TransitionStyle.BELOW);
                break;
            case R.id.dateContainer:
                showDatePicker(new DateListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        setTravelDate(date);
                    }
                }, travelDate);
                break;
            case R.id.switchStation:
                try {
                    // Swaps the two stations and clears both labels. Labels and history are then
                    // written only for the non-null sides, so swapping with one side unset leaves
                    // that side blank.
                    Stations previousDestination = destinationStation;
                    destinationStation = sourceStation;
                    sourceStation = previousDestination;
                    sourceHolder.setText("");
                    destinationHolder.setText("");
                    if (sourceStation != null) {
                        sourceHolder.setText(StationSearchAdapter.getStationLabel(sourceStation));
                    }
                    if (destinationStation != null) {
                        destinationHolder.setText(StationSearchAdapter.getStationLabel(destinationStation));
                    }
                    if (sourceStation != null) {
                        SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_from), new Gson().toJson(sourceStation));
                    }
                    if (destinationStation != null) {
                        SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_to), new Gson().toJson(destinationStation));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.submit:
                // Each failed check picks a message that is shown at the end; the success paths
                // return early, so no message appears.
                int message;
                if (sourceStation == null) {
                    message = R.string.enter_source;
                } else if (destinationStation == null) {
                    message = R.string.enter_destination;
                } else if (sourceStation.StationCode.equals(destinationStation.StationCode)) {
                    message = R.string.sr_ds_can_not_same;
                } else {
                    final Train train = new Train();
                    // The uppercased codes serve as both the cache key and the request body.
                    train.StationFromCode = sourceStation.StationCode.toUpperCase();
                    train.StationToCode = destinationStation.StationCode.toUpperCase();
                    // A cached entry for this pair skips the network call entirely.
                    SearchTrainOffline offline = SearchTrainOffline.get(train.StationFromCode, train.StationToCode);
                    if (offline == null) {
                        executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {
                            @Override
                            public void deliver(Pair<String, String> result) {
                                // A failed fetch (null) or a result that arrives after the screen
                                // is hidden is dropped.
                                if (!isVisible() || result == null) return;
                                // A non-empty first element is an error message to show; otherwise
                                // the second element holds the train JSON.
                                if (!TextUtils.isEmpty(result.first)) {
                                    showMessage(result.first);
                                } else {
                                    activity.showInterstitialAd();
                                    SearchTrainOffline offline = new SearchTrainOffline();
                                    offline.Source = train.StationFromCode;
                                    offline.Destination = train.StationToCode;
                                    offline.Data = result.second;
                                    // Cached result stays valid for two days
                                    offline.ExpiryDate = new Date(new Date().getTime() + 48 * 60 * 60 * 1000L);
                                    offline.save();
                                    openTrainList(result.second);
                                }
                            }

                            @Override
                            public Pair<String, String> compute() {
                                // Any exception becomes null, which deliver treats as no result.
                                try {
                                    return fetchPair();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                return null;
                            }

                            public Pair<String, String> fetchPair() throws Exception {
                                // The request body is the train as JSON, holding only the two
                                // station codes.
                                return MyApplication.getApiManager(activity).getApiHelper().getRunningTrains(new Gson().toJson(train));
                            }
                        }));
                        return;
                    } else {
                        openTrainList(offline.Data);
                        return;
                    }
                }
                // Reached only when a validation check failed.
                showMessage(getString(message));
                break;
        }
    }

    /**
     * History is saved only when a list actually opens, whether from a fresh or a cached response.
     * The response is then parsed into a Train that gets the date and is handed to TrainList with
     * the option.
     */
    private void openTrainList(String response) {
        try {
            if (sourceStation != null) {
                SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_from), new Gson().toJson(sourceStation));
            }
            if (destinationStation != null) {
                SearchHistory.saveSearchHistoryText(getString(R.string.train_between_station_to), new Gson().toJson(destinationStation));
            }
            if (travelDate != null) {
                SearchHistory.saveSearchHistoryText(getString(R.string.train_between_date), new Gson().toJson(travelDate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Train result = new Gson().fromJson(response, Train.class);
        // The travel date is set on the parsed train; it is not part of the request.
        result.date = travelDate;
        Bundle args = new Bundle();
        args.putSerializable("train", result);
        args.putSerializable("option", option);
        MainActivity.replaceFragment(activity, TrainList.newInstance(args), true);
    }

    private void showSource() {
        try {
            // Writes only when a station is set, so an unset side keeps the holder's initial text.
            if (sourceStation != null) {
                sourceHolder.setText(StationSearchAdapter.getStationLabel(sourceStation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showDestination() {
        try {
            if (destinationStation != null) {
                destinationHolder.setText(StationSearchAdapter.getStationLabel(destinationStation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
