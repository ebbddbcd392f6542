/*
 * Fetches seat-map data in the background, parses its JSON into Coaches and shows it as one flat
 * list of heading rows and coach rows. onViewCreated sets up the list, the banner and the toolbar,
 * then starts the load. deliver either fills the adapter through showCoaches or shows a message. A
 * tap on a coach row serializes that row into the arguments of SeatMapView.
 */
package com.syvanex.indianrailways.fragments;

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

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.SeatMapAdapter;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.SeatMapModel;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coach types of the seat-map data, each coach type under its heading. A coach opens
 * its seat map in SeatMapView.
 */
public class SeatMap extends BaseFragment {

    /**
     * Set in onViewCreated before the load starts, so showCoaches finds it bound when the result
     * arrives.
     */
    RecyclerView recyclerView;

    public static Fragment newInstance(Bundle bundle) {
        SeatMap fragment = new SeatMap();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seat_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        AppUtils.loadBannerAd((AdView) view.findViewById(R.id.adView));
        activity.setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
        setHasOptionsMenu(true);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.seat_map_title));
        trackScreen("Seat Map");
        // Runs each time the view is created, so coming back to this screen fetches the data
        // again.
        loadSeatMaps();
    }

    private void loadSeatMaps() {
        executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {
            @Override
            public Pair<String, String> compute() {
                try {
                    // Any failure is printed and turned into null, which deliver reports as the
                    // server-busy message.
                    return MyApplication.getApiManager(activity).getApiHelper().fetchSeatMapData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void deliver(Pair<String, String> result) {
                // The task can finish after the user has left; when the fragment is not visible,
                // the result is dropped rather than written into its views.
                if (!isVisible())
                    return;
                try {
                    // The pair carries a message in first and the JSON body in second. For
                    // example, (null, json) is parsed and shown; ("", null) and a null pair give
                    // server_busy; ("No data", null) shows "No data".
                    if (result != null && result.second != null) {
                        showCoaches(new Gson().fromJson(result.second, Coaches.class));
                    } else {
                        showMessage(result == null || TextUtils.isEmpty(result.first) ? getString(R.string.server_busy) : result.first);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.server_busy));
                }
            }
        }));
    }

    private void showCoaches(Coaches coaches) {
        final List<SeatMapModel> seatMaps = new ArrayList<>();
        // Each coach type adds a heading row (type, null), then one row (null, item) per coach.
        // For example, two types with three and two coaches give seven rows, with headings at
        // positions 0 and 4.
        for (Coaches.Coach coach : coaches.Coaches) {
            seatMaps.add(new SeatMapModel(coach.CoachType, null));
            for (Coaches.CoachItem coachItem : coach.CoachItems) {
                seatMaps.add(new SeatMapModel(null, coachItem));
            }
        }
        recyclerView.setAdapter(new SeatMapAdapter(seatMaps, new ItemViewCallback() {
            @Override
            public void onItemView(int position, View view) {
                // position indexes the same list handed to the adapter, so taps line up with rows;
                // heading rows have no coachItem and do nothing when tapped.
                SeatMapModel seatMap = seatMaps.get(position);
                if (seatMap.coachItem != null) {
                    Bundle bundle = new Bundle();
                    // Only the model goes along, with no pnrModel, so SeatMapView shows no berth
                    // line when opened from here.
                    bundle.putSerializable("seatMapModel", seatMap);
                    MainActivity.replaceFragment(activity, SeatMapView.newInstance(bundle), true);
                }
            }
        }));
    }
}
