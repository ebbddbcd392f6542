/*
 * Copies the views of an inflated LiveTrainStatus layout into the fragment's fields and sends
 * clicks on the station container and the submit view to the fragment's onViewsClicked. The
 * constructor does all the lookups and listener wiring in one pass over the source view. unbind
 * reverses it by nulling the fragment's fields and detaching both listeners. A second unbind
 * throws.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class LiveTrainStatus_ViewBinding implements Unbinder {
  private LiveTrainStatus target;

  /**
   * Kept only so that unbind can detach this view's click listener later.
   */
  private View stationContainerView;

  private View submitView;

  /**
   * Each findRequired lookup fails at once if the id is missing from source, so a layout that
   * lacks any of these views breaks binding.
   */
  public LiveTrainStatus_ViewBinding(final LiveTrainStatus target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.stationContainer, "field 'stationContainer' and method 'onViewsClicked'");
    target.stationContainer = view;
    stationContainerView = view;
    // The debouncing listener drops taps that arrive while an earlier tap is still pending, so a
    // quick double tap reaches onViewsClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.offlineStatus = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.offlineStatus, "field 'offlineStatus'", TextView.class);
    // Submit has no field on the fragment. Only its listener is bound, and the view is kept just
    // to detach that listener.
    view = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.submit, "method 'onViewsClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LiveTrainStatus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later call fails the null check above.
    this.target = null;

    target.toolbar = null;
    target.adView = null;
    target.stationContainer = null;
    target.recyclerView = null;
    target.offlineStatus = null;

    stationContainerView.setOnClickListener(null);
    stationContainerView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
