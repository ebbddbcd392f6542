/*
 * Builds its screen once and keeps it. A station-style field opens TrainSearch, and the train
 * picked there is stored in selectedTrain, shown in the field and saved as a recent train. Submit
 * starts a RouteFetcher for that train, or shows a prompt when none is chosen. Every onCreateView
 * refreshes the saved-schedule list and the toolbar. The adapter and its click handling live for
 * the fragment's whole life.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.databaseModels.OfflineSchedule;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.RouteFetcher;

import java.util.List;

/**
 * Screen where the user picks a train and fetches its schedule, which RouteFetcher opens in
 * RouteBase. The schedules saved offline are listed below and open without the network.
 */
public class TrainSchedule extends BaseFragment {

    View rootView;
    /**
     * Null until the user picks a train; it is kept with the fragment, so the choice survives a
     * return from another screen.
     */
    Train selectedTrain;
    SetStationViewHolder stationViewHolder;
    /**
     * Created with the fragment rather than the view, so the same adapter serves the kept list; a
     * tap goes straight to RouteBase with the tapped train under "train".
     */
    TrainSearchAdapter offlineAdapter = new TrainSearchAdapter(new TrainSearchAdapter.OnTrainClickListener() {
        @Override
        public void onTrainClick(int position, View view, Train train) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("train", train);
            MainActivity.replaceFragment(activity, RouteBase.newInstance(bundle), true);
        }
    });

    public static Fragment newInstance(Bundle bundle) {
        TrainSchedule fragment = new TrainSchedule();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; later calls reuse rootView after
        // detaching it from its old parent, since a view may have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_schedule, container, false);
            View stationContainer = rootView.findViewById(R.id.stationContainer);
            stationViewHolder = new SetStationViewHolder(stationContainer, getString(R.string.train_no_name), getString(R.string.train_no_name));
            stationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTrainSearch();
                }
            });
            rootView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTrain == null) {
                        showMessage(getString(R.string.select_train_schedule));
                    } else {
                        // The fetcher is not stored here; creating it is the only call made for
                        // the fetch.
                        new RouteFetcher(TrainSchedule.this, selectedTrain);
                    }
                }
            });
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(offlineAdapter);
            AppUtils.loadBannerAd((AdView) rootView.findViewById(R.id.adView));
            activity.loadTrains(null);
            trackScreen("Train Schedule");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // The saved list is read again each time, so a schedule saved from RouteList shows on return.
        List<Train> offline = OfflineSchedule.getOfflineSchedules();
        // The heading is a Train that carries only heading text, and it goes first only when
        // something is saved. For example, two saved schedules give three rows with the heading at
        // row 0; none gives an empty list and no heading.
        if (!offline.isEmpty()) {
            Train heading = new Train();
            heading.heading = getString(R.string.saved_schedules);
            offline.add(0, heading);
        }
        offlineAdapter.setTrains(offline);

        // Set on every call, since the activity's action bar is shared with other screens.
        activity.setSupportActionBar((Toolbar) rootView.findViewById(R.id.toolbar));
        setHasOptionsMenu(true);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.train_schedule));
        return rootView;
    }

    private void openTrainSearch() {
        Bundle args = new Bundle();
        args.putString("hint", getString(R.string.train_no_name));
        // The listener handed to TrainSearch is what writes the choice back here; the hint text
        // goes through the "hint" argument.
        MainActivity.replaceFragmentWithStyle(activity, TrainSearch.newInstance(args, new TrainSearch.TrainSelectionListener() {
            @Override
            public void onTrainSelected(Train train) {
                // Runs when a train is picked in TrainSearch; the field then shows the adapter's
                // label for it, and the train is also saved as a recent one.
                selectedTrain = train;
                stationViewHolder.setText(TrainSearchAdapter.formatTrainLabel(train));
                AppUtils.saveRecentTrain(train);
            }
        }), true, true, MainActivity.TransitionStyle.BELOW);
    }
}
