/*
 * Displays the live station result passed in by LiveStation: a heading, a searchable list of
 * trains and buttons per row. The model arrives serialized in the arguments, is read in
 * onViewCreated and then bound by bindContent. Row clicks are dispatched by the clicked view's id
 * to fetch either the live status or the route of that row's train.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.adapter.LiveStationAdapter;
import com.syvanex.indianrailways.models.LiveStationModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.ItemViewCallback;
import com.syvanex.indianrailways.utils.LiveTrainFetcher;
import com.syvanex.indianrailways.utils.RouteFetcher;

public class LiveStationDetail extends BaseFragment3 {

    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.errorText)
    TextView errorText;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    LiveStationAdapter adapter;

    /**
     * A null bundle leaves no arguments, so liveStationModel stays null and bindContent shows
     * nothing.
     */
    public static Fragment newInstance(Bundle data) {
        Fragment fragment = new LiveStationDetail();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_station_detail, container, false);
    }

    /**
     * Read from the arguments under "liveStationModel", the key LiveStation uses when it opens
     * this screen.
     */
    LiveStationModel liveStationModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the ad, the list and the toolbar below are touched, since
        // those fields are filled only by it.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        AppUtils.loadBannerAd(adView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveStationModel = (LiveStationModel) bundle.getSerializable("liveStationModel");
        }
        bindContent();
        trackScreen("Live Station Detail");

        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.live_station_info));
    }

    /**
     * Does nothing without a model. Otherwise it sets the heading, installs the adapter over the
     * model's inner list and enables search on that list by the TrainName field.
     */
    private void bindContent() {
        if (liveStationModel != null) {
            try {
                heading.setText(liveStationModel.TitleMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is assigned to the field inside this expression, so the callback reads
            // it through the field; the null check inside covers clicks before the assignment.
            recyclerView.setAdapter(adapter = new LiveStationAdapter(liveStationModel.liveStationModels, new ItemViewCallback() {
                @Override
                public void onItemView(int position, View view) {
                    try {
                        if (adapter != null) {
                            int id = view.getId();
                            // The row is taken from the adapter's own list by position, not from
                            // the model's list.
                            final LiveStationModel station = adapter.stations.get(position);

                            // Rows without a train number ignore both buttons. The route request
                            // needs only the number, so a fresh Train carries just that.
                            if (!TextUtils.isEmpty(station.TrainNumber)) {
                                if (id == R.id.getLiveStatus) {
                                    new LiveTrainFetcher(LiveStationDetail.this, station.TrainNumber);
                                } else if (id == R.id.getRoute) {
                                    Train train = new Train();
                                    train.TrainNumber = station.TrainNumber;
                                    new RouteFetcher(LiveStationDetail.this, train);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

            setupSearch(recyclerView, errorText, liveStationModel.liveStationModels, new String[]{"TrainName"}, getString(R.string.train_number_name));
        }
    }
}
