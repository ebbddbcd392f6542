/*
 * Shows the fare breakdown of one Train passed in the fragment arguments under the key train.
 * onViewCreated binds the views, starts the banner ad and reads the train. It then fills the
 * header and fare list through populateViews, records the screen view, and finally installs the
 * toolbar as the support action bar with an up arrow and title. The first fare entry goes into the
 * highlighted total row and the remaining entries into a vertical list.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.adapter.FareDetailAdapter;
import com.syvanex.indianrailways.models.Fare;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;

public class FareDetail extends BaseFragment2 {

    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sourceDestination)
    TextView sourceDestination;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.container)
    View container;
    @BindView(R.id.trainNumber)
    TextView trainNumber;
    @BindView(R.id.fareLabel)
    TextView fareLabel;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.fareValue)
    TextView fareValue;


    /**
     * Stays null when there are no arguments or no train entry; populateViews then leaves every
     * view untouched.
     */
    Train train;

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment;
        fragment = new FareDetail();


        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    private void populateViews() {
        if (train != null) {
            trainNumber.setText(train.TrainName + " (" + train.TrainNumber + ")");
            sourceDestination.setText(train.TrainSourceStation + " " + getString(R.string.to) + " " + train.TrainDestStation);
            // The red background with white label and value text sets the total row apart from the
            // list below it.
            container.setBackgroundColor(getResources().getColor(R.color.button_red));
            AppUtils.setTextViewsColor(getResources().getColor(android.R.color.white), fareLabel, fareValue);

            // The first entry is the total fare; the rest go to the list
            ArrayList<Fare.FareData> fareDatas = (ArrayList<Fare.FareData>) ((ArrayList<Fare.FareData>) train.fareDatas).clone();
            // Requires at least one entry, because remove(0) on an empty list throws
            // IndexOutOfBoundsException. With three entries, the first fills the total row and the
            // adapter gets the other two.
            Fare.FareData fareData = fareDatas.remove(0);

            recyclerView.setAdapter(new FareDetailAdapter(fareDatas));

            fareLabel.setText(fareData.FareLabel);
            fareValue.setText(fareData.FareValue);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fare_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        AppUtils.loadBannerAd(adView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            train = (Train) bundle.getSerializable("train");
        }
        populateViews();
        trackScreen("Fare Detail");

        // The toolbar becomes the action bar after populateViews, so getSupportActionBar returns
        // it for the up arrow and title set below.
        context.setSupportActionBar(toolbar);
        ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.fare_details));
    }
}
