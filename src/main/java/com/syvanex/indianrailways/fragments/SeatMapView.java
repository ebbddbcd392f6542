/*
 * Builds the seat-map screen from its arguments. The title comes from the coach's name and code,
 * an optional line lists the passengers' berths, and each sub coach gets an inflated row with its
 * name and a picture loaded by Glide. All of it happens once in onViewCreated on a freshly
 * inflated view, so rows are never added twice.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.SeatMapModel;
import com.syvanex.indianrailways.utils.AppUtils;

/**
 * Shows the berth layout of the coach in "seatMapModel": one picture per sub coach. When a
 * "pnrModel" comes along (from CoachDetail), the berths of its passengers are named above.
 */
public class SeatMapView extends BaseFragment {

    public static Fragment newInstance(Bundle bundle) {
        SeatMapView fragment = new SeatMapView();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seat_map_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.loadBannerAd((AdView) view.findViewById(R.id.adView));
        activity.setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
        setHasOptionsMenu(true);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        trackScreen("Seat Map View");

        Bundle args = getArguments();
        // Without arguments, the screen keeps only its toolbar and banner; no title, berths or
        // pictures are shown.
        if (args == null)
            return;
        SeatMapModel seatMapModel = (SeatMapModel) args.getSerializable("seatMapModel");
        // A missing key gives null, so only a caller that passes a PNR gets the berth line.
        PnrModel pnrModel = (PnrModel) args.getSerializable("pnrModel");
        Coaches.CoachItem coachItem = seatMapModel.coachItem;
        actionBar.setTitle(coachItem.CoachName + " (" + coachItem.CoachCode + ")");

        TextView berths = view.findViewById(R.id.berths);
        // Hidden first, so it stays out of the layout unless at least one berth is found below.
        berths.setVisibility(View.GONE);
        if (pnrModel != null && pnrModel.passengers != null) {
            StringBuilder berthList = new StringBuilder();
            for (PnrModel.Passenger passenger : pnrModel.passengers) {
                if (!TextUtils.isEmpty(passenger.BerthNo)) {
                    // The separator goes before every berth after the first. For example, berths
                    // "S4 23", empty and "S4 24" give "S4 23 | S4 24", with the empty one skipped.
                    if (berthList.length() > 0)
                        berthList.append(" | ");
                    berthList.append(passenger.BerthNo);
                }
            }
            if (berthList.length() > 0) {
                berths.setVisibility(View.VISIBLE);
                berths.setText(getString(R.string.your_berths, berthList.toString()));
            }
        }

        ViewGroup subCoachContainer = view.findViewById(R.id.subCoachContainer);
        // A coach with no sub-coach list keeps an empty container.
        if (coachItem.SubCoach == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Coaches.SubCoach subCoach : coachItem.SubCoach) {
            // Inflated without attaching so it takes the container's layout params, then added
            // explicitly below.
            View subCoachView = inflater.inflate(R.layout.seat_map_sub_coach, subCoachContainer, false);
            TextView name = subCoachView.findViewById(R.id.subCoachName);
            name.setText(subCoach.SubCoachName);
            // An empty name is hidden, so a single unnamed picture shows with no blank label above
            // it.
            name.setVisibility(TextUtils.isEmpty(subCoach.SubCoachName) ? View.GONE : View.VISIBLE);
            // Glide.with(this) ties the load to this fragment's lifecycle, so pending loads stop
            // when the fragment is destroyed.
            Glide.with(this).load(subCoach.SubCoachURL).into((ImageView) subCoachView.findViewById(R.id.subCoachImage));
            subCoachContainer.addView(subCoachView);
        }
    }
}
