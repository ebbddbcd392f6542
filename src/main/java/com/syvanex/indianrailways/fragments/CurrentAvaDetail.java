/*
 * Shows current-availability results passed in as a serialized CurrentAvailabilityModel under the
 * key "currentAvailabilityModel". The screen has an accommodation line, the source station name, a
 * header row of fixed labels and a list filled by CurrentAvailabilityAdapter. onCreateView only
 * inflates the layout. onViewCreated binds the views, colours the header, prepares the list, reads
 * the arguments, populates the views, loads the ad and sets up the toolbar, in that order.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.adapter.CurrentAvailabilityAdapter;
import com.syvanex.indianrailways.models.CurrentAvailabilityModel;
import com.syvanex.indianrailways.utils.AppUtils;

public class CurrentAvaDetail extends SimpleBaseFragment {

    @BindView(R.id.queriedText)
    TextView queriedText;
    @BindView(R.id.sourceStationName)
    TextView sourceStationName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.trainNo)
    TextView trainNo;
    @BindView(R.id.trainName)
    TextView trainName;
    @BindView(R.id.source)
    TextView source;
    @BindView(R.id.departureTime)
    TextView departureTime;
    @BindView(R.id.destination)
    TextView destination;
    @BindView(R.id.headerContainer)
    View headerContainer;


    /**
     * Null when there are no arguments or the key is absent; populateViews then changes nothing.
     */
    CurrentAvailabilityModel availabilityModel;


    public static Fragment newInstance(Bundle bundle) {
        CurrentAvaDetail fragment = new CurrentAvaDetail();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.current_ava_detail, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);


        // Red header background with white label text for the five header views.
        headerContainer.setBackgroundColor(getResources().getColor(R.color.button_red));
        AppUtils.setTextViewsColor(getResources().getColor(android.R.color.white), trainNo, trainName, source, departureTime, destination);

        // The layout manager is attached before populateViews sets the adapter, so rows can be
        // laid out.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));


        // Without arguments populateViews is not called, and the views keep their layout defaults.
        Bundle args = getArguments();
        if (args != null) {
            availabilityModel = (CurrentAvailabilityModel) args.getSerializable("currentAvailabilityModel");
            populateViews();
        }

        AppUtils.loadBannerAd(adView);


        context.setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.availability));

    }

    /**
     * The header TextViews get fixed label strings, not model values. The adapter receives the
     * model's availabilityModelList directly.
     */
    private void populateViews() {
        if (availabilityModel != null) {
            queriedText.setText(availabilityModel.AccomodataionText);
            sourceStationName.setText(availabilityModel.TrainSourceStation);


            trainNo.setText(getString(R.string.train_no));
            trainName.setText(getString(R.string.train_name));
            source.setText(getString(R.string.source));
            departureTime.setText(getString(R.string.dept_time));
            destination.setText(getString(R.string.destination));


            CurrentAvailabilityAdapter adapter = new CurrentAvailabilityAdapter(availabilityModel.availabilityModelList);
            recyclerView.setAdapter(adapter);
        }
    }


}
