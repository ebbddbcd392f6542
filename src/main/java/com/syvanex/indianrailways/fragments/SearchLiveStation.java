/*
 * Lists the stations of a live train's current run and filters them as the user types. Choosing a
 * station closes this screen and hands the station to the LiveTrainPageNew that opened it. The
 * list comes from liveTrainPage, which the caller must set before the view is created. Without it,
 * nothing is shown and typing does nothing, because adapter and stations stay null. showStations
 * creates the adapter on its first call and afterwards only swaps the adapter's list.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.SearchStationAdapter;
import com.syvanex.indianrailways.callbacks.ViewIndexListener;
import com.syvanex.indianrailways.models.LiveTrainModel;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveStation extends BaseFragment {

    @BindView(R.id.searchStation)
    EditText searchStation;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Set by the opening screen. It supplies the stations and receives the chosen one.
     */
    public LiveTrainPageNew liveTrainPage;
    LiveTrainModel.RakeData rakeData;
    SearchStationAdapter adapter;
    Handler handler;
    /**
     * The full, unfiltered list. Every filter pass starts from it, so deleting characters widens
     * the results again.
     */
    List<LiveTrainModel.Stations> stations;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_live_station, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        handler = new Handler();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        searchStation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Both the query and the fields are lowercased, so matching ignores case. An
                    // empty query shows the full list again.
                    final String query = s.toString().toLowerCase();
                    // Typing before the first list is shown is ignored.
                    if (adapter == null || stations == null) return;
                    if (TextUtils.isEmpty(query)) {
                        showStations(stations);
                        return;
                    }
                    // Keep stations whose code or name contains the query
                    ArrayList<LiveTrainModel.Stations> matchingStations = new ArrayList(Collections2
                            .filter(stations, new Predicate() {
                                @Override
                                public boolean apply(Object object) {
                                    LiveTrainModel.Stations station = (LiveTrainModel.Stations) object;
                                    try {
                                        // Example: query "del" matches the name "New Delhi". A
                                        // null code throws before the name is checked, so that
                                        // station is dropped even if its name matches.
                                        return station.stnCode.toLowerCase().contains(query)
                                                || station.getStationName().toLowerCase().contains(query);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return false;
                                }
                            }));
                    showStations(matchingStations);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (liveTrainPage != null && liveTrainPage.liveTrainModel != null) {
            rakeData = liveTrainPage.liveTrainModel.getCurrentRakeData(liveTrainPage.selectedDate);
            // Stores the full list for later filtering and shows it in one step.
            showStations(stations = rakeData.clonedStations);
        }
    }

    private void showStations(final List<LiveTrainModel.Stations> stationList) {
        if (adapter == null) {
            // The first call builds the adapter. Its click listener reads adapter.stations, so it
            // always uses whichever list is current.
            adapter = new SearchStationAdapter(stationList, new ViewIndexListener() {
                @Override
                public void onViewIndexClick(int position, View view) {
                    try {
                        MainActivity.goBack(activity);
                        // position indexes adapter.stations, which is
                        // the current filtered list, not the full one.
                        LiveTrainModel.Stations station = adapter.stations.get(position);
                        if (liveTrainPage != null) {
                            liveTrainPage.refreshView(station, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            // The scroll runs 400 ms after the adapter is attached, and only on this first call,
            // not after each filter.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a scroll position of 12 with 10 stations is out of range, so no
                    // scroll happens.
                    if (rakeData.scrollStationPosition < stationList.size()) {
                        recyclerView.smoothScrollToPosition(rakeData.scrollStationPosition);
                    }
                }
            }, 400);
        } else {
            // Later calls reuse the adapter and only swap in the new list and redraw.
            adapter.stations = stationList;
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.backButton)
    public void onViewsClicked(View view) {
        if (view.getId() == R.id.backButton) {
            MainActivity.goBack(activity);
        }
    }
}
