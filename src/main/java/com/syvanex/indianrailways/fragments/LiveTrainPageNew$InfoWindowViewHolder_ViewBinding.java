/*
 * Binds the nine info-window views of LiveTrainPageNew.InfoWindowViewHolder by resource id from a
 * source view, and clears them again in unbind.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

/**
 * Holds the bound holder until unbind; a null value marks the bindings as already cleared.
 */
public class LiveTrainPageNew$InfoWindowViewHolder_ViewBinding implements Unbinder {
  private LiveTrainPageNew.InfoWindowViewHolder target;

  /**
   * Each lookup searches source for the id; ButterKnife's findRequired helpers throw when a view
   * is missing, and the quoted field name appears in that error.
   */
  public LiveTrainPageNew$InfoWindowViewHolder_ViewBinding(
      LiveTrainPageNew.InfoWindowViewHolder target, View source) {
    this.target = target;

    target.stationNameLabel = Utils.findRequiredViewAsType(source, R.id.stationNameLabel, "field 'stationNameLabel'", TextView.class);
    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.arrivalLabel = Utils.findRequiredViewAsType(source, R.id.arrivalLabel, "field 'arrivalLabel'", TextView.class);
    target.arrival = Utils.findRequiredViewAsType(source, R.id.arrival, "field 'arrival'", TextView.class);
    target.departureLabel = Utils.findRequiredViewAsType(source, R.id.departureLabel, "field 'departureLabel'", TextView.class);
    target.departure = Utils.findRequiredViewAsType(source, R.id.departure, "field 'departure'", TextView.class);
    target.departureContainer = Utils.findRequiredView(source, R.id.departureContainer, "field 'departureContainer'");
    target.arrivalContainer = Utils.findRequiredView(source, R.id.arrivalContainer, "field 'arrivalContainer'");
    target.delayHint = Utils.findRequiredViewAsType(source, R.id.delayHint, "field 'delayHint'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveTrainPageNew.InfoWindowViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationNameLabel = null;
    target.stationName = null;
    target.arrivalLabel = null;
    target.arrival = null;
    target.departureLabel = null;
    target.departure = null;
    target.departureContainer = null;
    target.arrivalContainer = null;
    target.delayHint = null;
  }
}
