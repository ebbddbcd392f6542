/*
 * Connects a TrainBetweenStation object to the views found under a source view. The constructor
 * looks up each required view and stores five of them in the target's fields: date, toolbar,
 * adView, sourceContainer and destinationContainer. It also attaches click listeners to five
 * views, and each one forwards to target.onViewsClicked with the clicked view, so the target tells
 * them apart by id. unbind must follow construction and may run once; it clears the target's
 * fields and removes every listener.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.google.android.gms.ads.AdView;

public class TrainBetweenStation_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value here means the bindings have already been released.
   */
  private TrainBetweenStation target;

  /**
   * This and the following View fields are kept only so unbind can later remove the click listener
   * from each view.
   */
  private View sourceContainerView;

  private View destinationContainerView;

  private View submitView;

  private View dateContainerView;

  private View switchStationView;

  public TrainBetweenStation_ViewBinding(final TrainBetweenStation target, View source) {
    this.target = target;

    View view;
    // If the view is missing or has the wrong type, findRequiredViewAsType throws, and the quoted
    // description is used in that error message.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.sourceContainer, "field 'sourceContainer' and method 'onViewsClicked'");
    target.sourceContainer = view;
    sourceContainerView = view;
    // The listener is a debouncing one, and it sends the click to the single handler on the
    // target, like every other listener set here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.destinationContainer, "field 'destinationContainer' and method 'onViewsClicked'");
    target.destinationContainer = view;
    destinationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    // The submit, dateContainer and switchStation views are not stored on the target; only their
    // listeners reach it.
    view = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.submit, "method 'onViewsClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.dateContainer, "method 'onViewsClicked'");
    dateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.switchStation, "method 'onViewsClicked'");
    switchStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrainBetweenStation target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.toolbar = null;
    target.adView = null;
    target.sourceContainer = null;
    target.destinationContainer = null;

    // Removing the listeners drops the anonymous classes that still capture the target, and then
    // the stored views are released.
    sourceContainerView.setOnClickListener(null);
    sourceContainerView = null;
    destinationContainerView.setOnClickListener(null);
    destinationContainerView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    dateContainerView.setOnClickListener(null);
    dateContainerView = null;
    switchStationView.setOnClickListener(null);
    switchStationView = null;
  }
}
