/*
 * Shows a three-column grid of three offline options: nearby stations, platform locator and
 * rake/coach position. buildMainOptions pairs each icon and label with an action, and
 * onViewCreated hands that list to MainOptionAdapter. The nearby option first goes through a
 * location permission check. Only the nearby and platform locator paths show an interstitial ad
 * before replacing the fragment.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.PermissionActivity;
import com.syvanex.indianrailways.adapter.MainOptionAdapter;
import com.syvanex.indianrailways.callbacks.ActionListener;
import com.syvanex.indianrailways.models.MainOptionModel;

import java.util.ArrayList;
import java.util.List;

public class OfflineFeatures extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Set in buildMainOptions and used for the option labels.
     */
    Resources resources;

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new OfflineFeatures();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Needs the fragment to be attached because getResources requires a host; calling it from
     * onViewCreated meets that. Options appear in the order they are added.
     */
    private List<MainOptionModel> buildMainOptions() {
        List<MainOptionModel> options = new ArrayList<>();
        resources = getResources();
        options.add(new MainOptionModel(R.mipmap.near_by_icon, resources.getString(R.string.near_by_station), new ActionListener() {
            @Override
            public void onAction() {
                // Opens directly when location permissions are already granted, otherwise after the grant
                if (context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
                                                 @Override
                                                 public void onGranted() {
                                                     openNearByStations();
                                                 }

                                                 // On denial nothing happens and the grid stays as it
                                                 // is.
                                                 @Override
                                                 public void onDenied() {

                                                 }
                                             }, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    openNearByStations();
                }
            }
        }));
        options.add(new MainOptionModel(R.mipmap.p_locator, resources.getString(R.string.platform_locator), new ActionListener() {
            @Override
            public void onAction() {
                context.showInterstitialAd();
                MainActivity.replaceFragment(context, PlatformLocator.newInstance(null), true);
            }
        }));
        options.add(new MainOptionModel(R.mipmap.coach, resources.getString(R.string.rake_coach_position), new ActionListener() {
            @Override
            public void onAction() {
                // Unlike the other two options, this one shows no interstitial.
                MainActivity.replaceFragment(context, CoachPosition.newInstance(null), true);
            }
        }));
        return options;
    }

    /**
     * Shared by the already-granted path and onGranted, so both show the ad and push the fragment
     * the same way.
     */
    private void openNearByStations() {
        context.showInterstitialAd();
        MainActivity.replaceFragment(context, NearByStations.newInstance(null), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Three columns, so the three options fill a single row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new MainOptionAdapter(buildMainOptions()));
    }
}
