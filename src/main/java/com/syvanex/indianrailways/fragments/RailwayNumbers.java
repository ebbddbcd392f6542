/*
 * Shows a fixed list of labelled phone numbers in a RecyclerView and opens the dialer with the
 * tapped number. onViewCreated binds the views, loads a banner ad, builds the list with
 * buildNumbers and passes it to RailNumberAdapter together with a callback. The callback reads the
 * number back from the adapter's numbers list by position. The toolbar then becomes the action
 * bar, with an up arrow and the railway_numbers title.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.adapter.RailNumberAdapter;
import com.syvanex.indianrailways.models.RailwayNumber;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.util.ArrayList;
import java.util.List;

public class RailwayNumbers extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read inside the item callback, so it has to be assigned before any item is tapped. The
     * callback is created in the same statement that assigns it.
     */
    RailNumberAdapter adapter;

    public static Fragment newInstance(Bundle bundle) {
        RailwayNumbers numbersFragment = new RailwayNumbers();
        if (null != bundle)
            numbersFragment.setArguments(bundle);
        return numbersFragment;
    }

    /**
     * Labels come from string resources, so they follow the app's locale. The last four entries
     * have the toll_free string appended directly to their label, with no separator added here.
     */
    private List<RailwayNumber> buildNumbers() {
        List<RailwayNumber> railwayNumbers = new ArrayList<>();
        String tollFree = getString(R.string.toll_free);
        railwayNumbers.add(new RailwayNumber("139", getString(R.string.railway_train_enquiry)));
        railwayNumbers.add(new RailwayNumber("138", getString(R.string.customer_helpline)));
        railwayNumbers.add(new RailwayNumber("180", getString(R.string.report_or_emergency)));
        railwayNumbers.add(new RailwayNumber("1800-111-322", getString(R.string.security1) + tollFree));
        railwayNumbers.add(new RailwayNumber("1800-111-182", getString(R.string.security2) + tollFree));
        railwayNumbers.add(new RailwayNumber("1800-111-139", getString(R.string.catering1) + tollFree));
        railwayNumbers.add(new RailwayNumber("1800-111-321", getString(R.string.catering2) + tollFree));
        return railwayNumbers;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; binding and list setup happen in onViewCreated, once the view
        // exists.
        return inflater.inflate(R.layout.railway_numbers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        AppUtils.loadBannerAd(adView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //setup adapter
        adapter = new RailNumberAdapter(buildNumbers(), new ItemViewCallback() {
            @Override
            public void onItemView(int position, View view) {
                // The number is looked up by position in the adapter's numbers list.
                String number = adapter.numbers.get(position).number;
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call. If no activity can handle the intent, the exception is printed and the
                    // tap does nothing.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        //tracking screen
        trackScreen("Railway Numbers");
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.railway_numbers));
    }
}
