/*
 * Fills RouteList's header, list and offline views from the inflated layout, throwing if any
 * required view is absent or has the wrong type. It wires taps on the save-offline view to
 * onViewsClicked through a debouncing listener. container, offlineHint and saveOffline are bound
 * as plain views, and the rest as typed views. unbind clears every field, then detaches the click
 * listener through the separately kept saveOfflineView, and throws if it is called again.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class RouteList_ViewBinding implements Unbinder {
  private RouteList target;

  /**
   * Held apart because unbind nulls target.saveOffline before it removes the listener.
   */
  private View saveOfflineView;

  public RouteList_ViewBinding(final RouteList target, View source) {
    this.target = target;

    View view;
    // Fetched without a type check because the field is declared as a plain View.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'arrivalTime'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextView.class);
    target.averageDelay = Utils.findRequiredViewAsType(source, R.id.averageDelay, "field 'averageDelay'", TextView.class);
    target.pf = Utils.findRequiredViewAsType(source, R.id.pf, "field 'pf'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.trainNumber = Utils.findRequiredViewAsType(source, R.id.trainNumber, "field 'trainNumber'", TextView.class);
    target.runsOn = Utils.findRequiredViewAsType(source, R.id.runsOn, "field 'runsOn'", TextView.class);
    target.pantryInfo = Utils.findRequiredViewAsType(source, R.id.pantryInfo, "field 'pantryInfo'", TextView.class);
    target.offlineHint = Utils.findRequiredView(source, R.id.offlineHint, "field 'offlineHint'");
    view = Utils.findRequiredView(source, R.id.saveOffline, "field 'saveOffline' and method 'onViewsClicked'");
    target.saveOffline = view;
    saveOfflineView = view;
    // Debouncing means a quick double tap calls onViewsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RouteList target = this.target;
    // A cleared target marks the binding as already released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.stationName = null;
    target.arrivalTime = null;
    target.departureTime = null;
    target.distance = null;
    target.days = null;
    target.averageDelay = null;
    target.pf = null;
    target.recyclerView = null;
    target.trainNumber = null;
    target.runsOn = null;
    target.pantryInfo = null;
    target.offlineHint = null;
    target.saveOffline = null;

    // Removing the listener drops its reference to the fragment.
    saveOfflineView.setOnClickListener(null);
    saveOfflineView = null;
  }
}
