/*
 * Shows a train's schedule as two tabs, a route list and a map, under a toolbar and a banner ad.
 * onViewCreated binds the views, reads the serialized "train" argument and only then calls
 * setupTabs, which hands the same argument bundle to both child fragments. Without a train no
 * pager adapter is set and no tabs appear.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.adapter.TabPagerAdapter;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;

public class RouteBase extends BaseFragment2 {
  @BindView(com.google.android.gms.R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  @BindView(R.id.adView)
  AdView adView;

  Train train;

  public static Fragment newInstance(Bundle b) {

    RouteBase f = new RouteBase();
    if (b != null) {
      f.setArguments(b);
    }
    return f;
  }

  private void setupTabs() {
    if (train != null) {
      // The titles and fragments arrays pair by index: title 0 labels the route list and title 1
      // labels the map.
      String[] titles = {getString(R.string.route), getString(R.string.map)};
      Fragment[] frags = {RouteList.newInstance(getArguments()), RouteMap.newInstance(getArguments())};

      // The child fragment manager makes the tab fragments belong to this fragment rather than to
      // the activity.
      viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), frags, titles));
      tabLayout.setupWithViewPager(viewPager);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.route_base, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    setHasOptionsMenu(true);

    AppUtils.loadBannerAd(adView);

    Bundle b = getArguments();
    if (b != null) {
      // A missing or absent "train" entry leaves train null, so setupTabs builds nothing.
      train = (Train) b.getSerializable("train");
    }

    setupTabs();

    trackScreen("Train Route");
    // The toolbar becomes the action bar before the up arrow and the title are set on it.
    activity.setSupportActionBar(toolbar);
    ActionBar actionBar = activity.getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(getString(R.string.train_schedule));
  }
}
