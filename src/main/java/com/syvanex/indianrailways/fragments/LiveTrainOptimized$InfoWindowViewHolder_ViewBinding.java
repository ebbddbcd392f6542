/*
 * Binds the nine views of the info-window holder from a source view and later releases them. The
 * constructor looks up each id under source and stores the view in the holder's fields; unbind
 * clears those same fields and can run only once per binding.
 */
package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

/**
 * Holds the one holder this binding fills; a null target marks a binding that has already been
 * unbound.
 */
public class LiveTrainOptimized$InfoWindowViewHolder_ViewBinding implements Unbinder {
  private LiveTrainOptimized.InfoWindowViewHolder target;

  public LiveTrainOptimized$InfoWindowViewHolder_ViewBinding(LiveTrainOptimized.InfoWindowViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent under source
    // or the view is not a TextView, so the layout must contain every id; the two containers are
    // kept as plain View and skip the type check.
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
    LiveTrainOptimized.InfoWindowViewHolder target = this.target;
    // Nulling the field before clearing the holder makes a second unbind call throw instead of
    // clearing twice.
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
