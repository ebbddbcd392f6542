/*
 * Wires a SetStationViewHolder to its layout. The constructor looks up each view in source by id
 * and stores it into the holder's package-private fields, and unbind nulls those fields and drops
 * the holder.
 */
package com.syvanex.indianrailways.models;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class SetStationViewHolder_ViewBinding implements Unbinder {
  private SetStationViewHolder target;

  public SetStationViewHolder_ViewBinding(SetStationViewHolder target, View source) {
    this.target = target;

    // The required-view lookups throw if an id is absent from source or its view has the wrong
    // type, so the holder never receives a null view here.
    target.fromStationLabel1 = Utils.findRequiredViewAsType(source, R.id.fromStationLabel1, "field 'fromStationLabel1'", TextView.class);
    target.fromStationLabel2 = Utils.findRequiredViewAsType(source, R.id.fromStationLabel2, "field 'fromStationLabel2'", TextView.class);
    target.fromStation = Utils.findRequiredViewAsType(source, R.id.fromStation, "field 'fromStation'", TextView.class);
    target.fromStationContainer = Utils.findRequiredView(source, R.id.fromStationContainer, "field 'fromStationContainer'");
    target.clearButton = Utils.findRequiredView(source, R.id.clearButton, "field 'clearButton'");
  }

  @Override
  public void unbind() {
    SetStationViewHolder target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromStationLabel1 = null;
    target.fromStationLabel2 = null;
    target.fromStation = null;
    target.fromStationContainer = null;
    target.clearButton = null;
  }
}
